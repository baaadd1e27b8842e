/*
 * A FrameLayout that moves a video view into a full-screen overlay on the Activity and back.
 * Boolean values from adController.events drive entering and leaving full screen, and an
 * OverlayEvent Closed or Completed from the event bus also leaves it. Entering saves the
 * Activity's requested orientation and locks it, and leaving restores the saved value. The context
 * must be an Activity or the casts throw. The listeners registered in init stay attached until
 * unregisterListeners is called.
 */
package app.survey

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

class VideoContainer(
    context: Context,
    val videoView: View,
    private val adController: AdController,
    private val eventBus: EventBus
) : FrameLayout(context) {

    /**
     * Starts as the orientation seen at construction, so a leave before any enter restores that
     * value.
     */
    private var savedOrientation = (context as Activity).requestedOrientation

    /**
     * A null argument is ignored; true enters and false exits fullscreen.
     */
    private val fullscreenListener = ObservableValue.Listener<Boolean> { arg ->
        arg?.let {
            if (it) enterFullscreen() else exitFullscreen()
        }
    }

    private val stateListener = ObservableValue.Listener<Event> {
        // Only these two overlay events end full screen; all other events are ignored.
        if (it is OverlayEvent.Closed || it is OverlayEvent.Completed) exitFullscreen()
    }

    init {
        adController.surveyConfig?.let {
            // Color.parseColor throws on an unrecognised colour string, which would fail
            // construction; with no survey config no colour is set and an ERROR report is sent
            // instead.
            setBackgroundColor(Color.parseColor(it.videoColor))
            videoView.setBackgroundColor(Color.parseColor(it.videoColor))
        } ?: adController.report(
            ErrorReport.ReportLevel.ERROR,
            Result.Failure.Text("$adController")
        )
        // Listens from the start: true enters full screen, false or the survey's end exits it.
        adController.events.addListener(fullscreenListener)
        eventBus.addListener(stateListener)
    }

    fun unregisterListeners() {
        adController.events.removeListener(fullscreenListener)
        eventBus.removeListener(stateListener)
    }

    fun enterFullscreen() {
        // The orientation is re-read on each entry so that leaving restores the one in force just
        // before this entry; it is set on the calling thread, while the view moves run later on
        // the main thread.
        savedOrientation = (context as Activity).requestedOrientation
        (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        runOnMain {
            try {
                // The video is detached first because addView rejects a child that already has a
                // parent.
                if (videoView.parent != null) removeView(videoView)
                addView(videoView)
                // The container leaves its current parent so that addContentView can place it over
                // the Activity's content at full size.
                with(parent) { if (this != null) (this as ViewGroup).removeView(this@VideoContainer) }
                (context as Activity).addContentView(
                    this,
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            } catch (e: Exception) {
                // On failure the error goes to the controller and the orientation lock is undone,
                // but views that were already moved stay where they are.
                adController.post(Result.Failure.Thrown(e))
                restoreOrientation()
            }
        }
    }

    /**
     * Restores the orientation at once, then on the main thread detaches the video and removes the
     * container from its parent.
     */
    fun exitFullscreen() {
        (context as Activity).requestedOrientation = savedOrientation
        runOnMain {
            removeView(videoView)
            with(parent) { if (this != null) (this as ViewGroup).removeView(this@VideoContainer) }
        }
    }

    private fun restoreOrientation() {
        (context as Activity).requestedOrientation = savedOrientation
    }

}
