package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.util.Logger

/**
 * The [ModernConnectionProvider] uses [ConnectivityManager.registerDefaultNetworkCallback] to
 * register and notify changes in the network.
 *
 * @param context The context used to access the [ConnectivityManager]
 */
internal class ModernConnectionProvider(val context: Context) : ConnectivityManager.NetworkCallback(), network.ConnectionProvider {

    /**
     * Registration follows this set. The callback is registered on the first listener and
     * unregistered when the last one is removed.
     */
    private val listeners: HashSet<network.NetworkStateListener> = HashSet()

    /**
     * Removes a [network.NetworkStateListener] from the [listeners] set. If there are no listeners listening
     * for network updates it will also [ConnectivityManager.unregisterNetworkCallback]
     *
     * @param listener The [network.NetworkStateListener] to remove
     */
    override fun removeListener(listener: network.NetworkStateListener) {
        // Removing a listener that is not present does nothing, so no unregister is issued for it.
        if (listeners.remove(listener)) {
            if (listeners.isEmpty()) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                try {
                    // Unregistering can fail if the callback is not registered. The failure is
                    // logged and swallowed so removal still completes.
                    connectivityManager.unregisterNetworkCallback(this)
                } catch (e: IllegalStateException) {
                    Logger.e("Exception caught de-registering the network monitor")
                }
            }
        }
    }

    /**
     * Adds a [network.NetworkStateListener] to the [listeners] set. When the first listener is added
     * it will call [ConnectivityManager.registerDefaultNetworkCallback]
     *
     * @param listener The [network.NetworkStateListener] to add.
     */
    override fun addListener(listener: network.NetworkStateListener) {
        listeners.add(listener)
        // Registers only when the set goes from empty to one listener.
        if (listeners.size == 1) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Tracks only the system default network. A switch between networks shows up as
            // onAvailable for the new default.
            connectivityManager.registerDefaultNetworkCallback(this)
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
        // Every listener receives true when a default network becomes available.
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
