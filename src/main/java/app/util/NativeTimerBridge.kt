/*
 * Lets JavaScript schedule one-shot native timers keyed by a string id. Each timer is a coroutine
 * that waits the given milliseconds, calls the stored JavaScript callback by name, and then
 * forgets the id. Both maps use the id as key, and all three methods read and write them without
 * locking.
 */
package app.util

import js.JsEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class NativeTimerBridge(
    private val jsEngine: JsEngine,
    private val coroutineScope: CoroutineScope
) : TimerBridge {

    init {
        // Registering in the constructor exposes the object to the engine under this name as soon
        // as it is built.
        jsEngine.addJavascriptInterface("HYPRNativeTimer", this)
    }

    private val activeJobs = HashMap<String, Job?>()
    private val callbacks = HashMap<String, String>()

    override fun startNativeTimer(id: String, delay: Long, callback: String) {
        logi("startNativeTimer($id, $delay)")

        // Starting an id again replaces its callback and cancels the earlier job.
        activeJobs[id]?.cancel()
        callbacks[id] = callback
        activeJobs[id] = coroutineScope.launch {
            delay(delay)

            callbacks[id]?.let {
                jsEngine.callFunction(it)
            }

            activeJobs.remove(id)
            callbacks.remove(id)
        }
    }

    /**
     * Keeps the callback stored by startNativeTimer and only reschedules it; if the id was never
     * started or has already fired, the new job calls nothing.
     */
    override fun updateTimer(id: String, delay: Long) {
        logi("updateTimer($id, $delay)")

        activeJobs[id]?.cancel()
        activeJobs[id] = coroutineScope.launch {
            delay(delay)

            callbacks[id]?.let {
                jsEngine.callFunction(it)
            }

            activeJobs.remove(id)
            callbacks.remove(id)
        }
    }

    override fun stopTimer(id: String) {
        logi("stopTimer($id)")
        activeJobs[id]?.cancel()
        // The callback stays stored, so a later updateTimer on this id will still fire it.
        activeJobs[id] = null
    }
}
