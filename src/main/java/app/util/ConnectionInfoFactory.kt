package app.util

import android.content.Context

/**
 * Callers see only ConnectionInfo, so the provider behind it can change here alone.
 */
object ConnectionInfoFactory {

    /**
     * Returns a ConnectionTypeProvider for the context.
     */
    fun createConnectionInfo(context: Context): ConnectionInfo = ConnectionTypeProvider(context)
}
