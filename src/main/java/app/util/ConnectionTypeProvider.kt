/*
 * Reports the current network connection as a short label and logs it. On API 23 and above it
 * reads the active network's capabilities and maps the first matching transport to a fixed label.
 * Older versions fall back to the NetworkInfo type checks instead. A cellular link yields
 * "roaming" when the telephony service says so, otherwise the network subtype name. Every case
 * left unresolved ends as "Undetermined".
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat

internal class ConnectionTypeProvider(
    private val context: Context
) : ConnectionInfo {

    @SuppressLint("HardwareIds")
    override fun getConnectionType(): String {

        // Any null from either branch, including a null subtype name, is replaced by
        // "Undetermined" through the elvis operator at the end of this expression.
        val connectionType = when (Build.VERSION.SDK_INT) {
            in Build.VERSION_CODES.M..Int.MAX_VALUE -> {
                val connectivityManager: ConnectivityManager? =
                    ContextCompat.getSystemService(context, ConnectivityManager::class.java)
                val network: Network? = connectivityManager?.activeNetwork
                val capabilities: NetworkCapabilities? = connectivityManager?.getNetworkCapabilities(network)

                when {
                    // Both INTERNET and VALIDATED must be present, so a network that is up but not
                    // yet validated gives null here and is finally reported as "Undetermined".
                    capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) -> {
                        when {
                            // Transports are tested in this order, so a network that carries both
                            // Wi-Fi and VPN transports is labelled "WIFI".
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                                // Roaming takes priority over the subtype, and a missing
                                // TelephonyManager counts as not roaming.
                                if (ContextCompat.getSystemService(context, TelephonyManager::class.java)?.isNetworkRoaming == true) {
                                    "roaming"
                                } else {
                                    // The subtype still comes from the deprecated NetworkInfo;
                                    // when that is null the result falls through to
                                    // "Undetermined".
                                    connectivityManager?.activeNetworkInfo?.subtypeName
                                }
                            }

                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "Bluetooth"
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> "Wifi Aware"
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> "Lowpan"
                            else -> null
                        }
                    }
                    else -> {
                        null
                    }
                }
            }

            else -> {
                // deprecated in Android Q
                val connectivityManager: ConnectivityManager? =
                    ContextCompat.getSystemService(context, ConnectivityManager::class.java)
                // Only the Wi-Fi and mobile types are named on this path, so any other connected
                // type yields null.
                val activeNetworkInfo: NetworkInfo? = connectivityManager?.activeNetworkInfo
                val isConnected: Boolean = activeNetworkInfo?.isConnected == true
                val isWifi: Boolean =
                    activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
                val isMobile: Boolean =
                    activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE

                when {
                    isConnected -> {
                        when {
                            isWifi -> "WIFI"
                            isMobile -> {
                                if (ContextCompat.getSystemService(context, TelephonyManager::class.java)?.isNetworkRoaming == true) {
                                    "roaming"
                                } else {
                                    activeNetworkInfo?.subtypeName
                                }
                            }

                            else -> null
                        }
                    }

                    else -> {
                        null
                    }
                }
            }
        } ?: "Undetermined"

        logi("Connection Type:$connectionType")
        return connectionType
    }
}
