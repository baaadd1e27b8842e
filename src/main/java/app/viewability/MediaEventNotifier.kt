/*
 * Forwards video playback callbacks from a MediaTracker to one MediaEvents object. The volume
 * given at construction is used only by start. The other progress callbacks pass mediaEvents.a to
 * d_2.a and then send a fixed event name string through mediaEvents.a.e.a, while click calls
 * mediaEvents.a() with no arguments. Every callback logs at debug level first, and the exceptions
 * it catches end in an error log instead of reaching the caller.
 */
package app.viewability

import app.util.Logger
import com.iab.omid.library.jungroup.adsession.media.MediaEvents
import com.iab.omid.library.jungroup.d.d_2
import tracking.MediaTracker

class MediaEventNotifier(
    @JvmField
    val mediaEvents: MediaEvents,
    @JvmField
    val volume: Float,
) : MediaTracker {

    override suspend fun start() {
        Logger.debug("onStart")
        try {
            // Both argument and state failures are caught for start, unlike the named events
            // below, which catch only IllegalStateException.
            mediaEvents.a(volume)
        } catch (e: IllegalArgumentException) {
            Logger.error("Error notifying video start with error msg - ${e.localizedMessage}")
        } catch (e: IllegalStateException) {
            Logger.error("Error notifying video start with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun pause() {
        Logger.debug("onPause")
        try {
            // Only IllegalStateException is caught in this and the following named-event methods;
            // an IllegalArgumentException from either call propagates to the caller.
            d_2.a(mediaEvents.a)
            mediaEvents.a.e.a("pause")
        } catch (e: IllegalStateException) {
            Logger.error("Error notifying video pause with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun resume() {
        Logger.debug("onResume")
        try {
            d_2.a(mediaEvents.a)
            mediaEvents.a.e.a("resume")
        } catch (e: IllegalStateException) {
            Logger.error("Error notifying video resume with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun firstQuartile() {
        Logger.debug("onFirstQuartile")
        try {
            d_2.a(mediaEvents.a)
            mediaEvents.a.e.a("firstQuartile")
        } catch (e: IllegalStateException) {
            Logger.error("Error notifying video firstQuartile with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun midpoint() {
        Logger.debug("onMidPoint")
        try {
            d_2.a(mediaEvents.a)
            mediaEvents.a.e.a("midpoint")
        } catch (e: IllegalStateException) {
            Logger.error("Error notifying video midpoint with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun thirdQuartile() {
        Logger.debug("onThirdQuartile")
        try {
            d_2.a(mediaEvents.a)
            mediaEvents.a.e.a("thirdQuartile")
        } catch (e: IllegalStateException) {
            Logger.error("Error notifying video thirdQuartile with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun complete() {
        Logger.debug("onComplete")
        try {
            d_2.a(mediaEvents.a)
            mediaEvents.a.e.a("complete")
        } catch (e: IllegalStateException) {
            Logger.error("Error notifying video complete with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun skip() {
        Logger.debug("onSkip")
        try {
            d_2.a(mediaEvents.a)
            // The name sent for skip is "skipped", not the method name, unlike the other named
            // events.
            mediaEvents.a.e.a("skipped")
        } catch (e: IllegalStateException) {
            Logger.error("Error notifying video skipped with error msg - ${e.localizedMessage}")
        }
    }

    override suspend fun click() {
        Logger.debug("onClick")
        try {
            // click uses the no-argument call rather than a named event string and, like start,
            // catches both exception types.
            mediaEvents.a()
        } catch (e: IllegalStateException) {
            Logger.error("Error notifying video adUserInteraction with error msg - ${e.localizedMessage}")
        } catch (e: IllegalArgumentException) {
            Logger.error("Error notifying video adUserInteraction with error msg - ${e.localizedMessage}")
        }
    }

}
