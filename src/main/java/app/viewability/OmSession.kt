package app.viewability

import android.view.View
import tracking.MediaTracker

/** An Open Measurement session for one ad view (HtmlOmSession, NativeOmSession). */
interface OmSession : AdSessionHolder {
    fun startSession(adView: View)

    /**
     * Gives a tracker that sends nothing unless a session overrides this.
     */
    fun createMediaEvents(volume: Float): MediaTracker = EmptyMediaTracker()

    override fun getMediaEvents(adDurationInSeconds: Float): MediaTracker = createMediaEvents(adDurationInSeconds)
}

/** A media tracker that sends nothing, for a session without media events. */
class EmptyMediaTracker : MediaTracker
