/*
 * Wraps a publisher and a coroutine scope, and turns each lifecycle event into a method call.
 */
package app.lifecycle

import presentation.EventPublisher
import kotlinx.coroutines.CoroutineScope

class LifecycleProxy(
    val publisher: EventPublisher,
    val scope: CoroutineScope,
) : LifecycleObserver, EventPublisher by publisher, CoroutineScope by scope {
    override fun sendEvent(event: String) {
        // The event string is sent under the key "event".
        publisher.invokeMethodWithArgs("onLifecycleEvent", mapOf("event" to event))
    }
}
