package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import app.util.Logger

/**
 * The [LegacyConnectionProvider] manages and calls listeners when the connection changes.
 *
 * @param context The context used to access the [ConnectivityManager]
 */
internal class LegacyConnectionProvider(val context: Context) : ConnectivityManager.NetworkCallback(), network.ConnectionProvider {

    /**
     * Registration follows this set. The callback is registered when the set goes from empty to
     * one listener and unregistered when it becomes empty again.
     */
    private val listeners: HashSet<network.NetworkStateListener> = HashSet()

    /**
     * Removes a [network.NetworkStateListener] from the [listeners] set. If there are no listeners listening
     * for network updates it will also remove the [ConnectivityManager.NetworkCallback]
     *
     * @param listener The [network.NetworkStateListener] to remove
     */
    override fun removeListener(listener: network.NetworkStateListener) {
        // Removing a listener that is not present does nothing, so no unregister is issued for it.
        if (listeners.remove(listener)) {
            if (listeners.isEmpty()) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Unregistering can fail if the callback is not registered. The failure is logged
                // and swallowed so removal still completes.
                try {
                    connectivityManager.unregisterNetworkCallback(this)
                } catch (e: IllegalStateException) {
                    Logger.e("Exception caught de-registering the network monitor")
                }
            }
        }
    }

    /**
     * Adds a [network.NetworkStateListener] to the [listeners] set. When the first listener is added
     * it will also add the [ConnectivityManager.NetworkCallback]
     *
     * @param listener The [network.NetworkStateListener] to add.
     */
    override fun addListener(listener: network.NetworkStateListener) {
        listeners.add(listener)
        // Registers only when the set goes from empty to one listener.
        if (listeners.size == 1) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No extra criteria are added, so callbacks fire for every matching network and not
            // just the default. Losing one network reports false even while another is connected.
            val networkRequest = NetworkRequest.Builder().build()
            connectivityManager.registerNetworkCallback(networkRequest, this)
        }
    }

    /**
     * Overridden method callback from [ConnectivityManager.NetworkCallback] that is invoked
     * when a network is available. When this occurs it will call the [network.NetworkStateListener.onNetworkStateChanged]
     * method with `true` on all listeners in the [listeners] set.
     *
     * @param network The [Network] of the connection
     */
    override fun onAvailable(network: Network) {
        // Every listener receives true, whichever network appeared.
        for (listener in listeners) {
            listener.onNetworkStateChanged(true)
        }
    }

    /**
     * Overridden method callback from [ConnectivityManager.NetworkCallback] that is invoked
     * when a network is lost. When this occurs it will call the [network.NetworkStateListener.onNetworkStateChanged]
     * method with `false` on all listeners in the [listeners] set.
     *
     * @param network The [Network] of the connection
     */
    override fun onLost(network: Network) {
        for (listener in listeners) {
            listener.onNetworkStateChanged(false)
        }
    }
}
