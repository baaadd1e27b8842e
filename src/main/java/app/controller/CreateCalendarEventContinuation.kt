/*
 * Keeps a controller and an event data string, then on execute passes that string unchanged to the
 * controller's platform to create a calendar event.
 */
package app.controller

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

class CreateCalendarEventContinuation(
    private val controller: HyprMXBaseViewController,
    private val eventData: String
) {
    fun execute() {
        controller.platform.createCalendarEvent(eventData)
    }
}
