package network

/** Tells its listeners when a network becomes available (true) or is lost (false). */
interface ConnectionProvider {
    fun addListener(listener: NetworkStateListener)

    fun removeListener(listener: NetworkStateListener)
}

interface NetworkStateListener {
    fun onNetworkStateChanged(isConnected: Boolean)
}
