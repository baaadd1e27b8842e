/*
 * Chooses the connection provider by Android API level, using LegacyConnectionProvider below
 * Nougat and ModernConnectionProvider otherwise.
 */
package network

import android.content.Context
import android.os.Build

internal object ConnectionProviderFactory {
    fun create(context: Context): ConnectionProvider {
        return when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.N -> LegacyConnectionProvider(context)
            else -> ModernConnectionProvider(context)
        }
    }
}
