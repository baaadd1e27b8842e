package app.util

import android.content.Context

object CacheManagerFactory {

    /**
     * Despite the name, this returns a ConnectionTypeProvider for the context.
     */
    fun createCacheManager(context: Context): ConnectionInfo = ConnectionTypeProvider(context)
}
