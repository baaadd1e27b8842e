/*
 * Holds the suspended state of getFilePathDiskCache: its fields keep the arguments and locals
 * between suspension points. Resuming stores the result and re-enters that method with null
 * arguments, so it continues from the saved state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package preload

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

/** Continuation class for resuming coroutines. */
internal class GetFilePathDiskCacheContinuation(
    val outer: DiskLruCacheHelperImpl,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var saved: Any? = null
    var key: String? = null
    var appContext: Context? = null
    var mMutex: Mutex? = null
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit that Kotlin suspend state machines use to mark a resumed call.
        label = label or Int.MIN_VALUE
        return outer.getFilePathDiskCache(null as String?, null as Context?, this as Continuation<Any?>)
    }
}
