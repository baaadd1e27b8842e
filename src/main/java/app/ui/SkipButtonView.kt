/*
 * Countdown label view that starts invisible and unclickable, holding one rounded label first
 * filled from R.string.Z with 30. setVisibility swaps the requested value for VISIBLE while
 * currentTime sits in a window around startTimeOffset and timeSinceTouch has reached 1000.
 * timeSinceTouch grows by 200 per UpdateTracker.onUpdate call and drops to 0 on performClick, so a
 * click holds off the forcing for five more updates.
 */
package app.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.DisplayUtils
import com.hyprmx.android.R
import threading.AssertionHandler
import java.text.SimpleDateFormat
import java.util.Locale

@SuppressLint("ViewConstructor")
internal class SkipButtonView(context: AppCompatActivity, val startTimeOffset: Int, private val assert: AssertionHandler) : RelativeLayout(context) {

    val label: TextView
    /**
     * Only setVisibility reads this, so it should be updated before visibility is changed.
     */
    var currentTime = 0
    var remainingTime = 0
    private var timeSinceTouch = 0

    /** Called on each 200 ms tick of the countdown loop: a tick counts as time without a touch. */
    val updateTracker = UpdateTracker()

    /**
     * Being inner, each tracker adds to the timeSinceTouch of the view that created it.
     */
    inner class UpdateTracker {
        fun onUpdate() {
            timeSinceTouch += 200
        }
    }

    lateinit var skipControllerListener: SkipControllerListener

    var alreadyHiddenAfterThreeSeconds = false
    var skipOffsetReached = false
    var visibleWhenSkipOffsetReached = false
    val timeFormat = SimpleDateFormat("ss", Locale.US)

    init {
        tag = SkipButtonView::class.java.simpleName
        id = R.id.z2
        // This goes through the setVisibility override; timeSinceTouch is still 0 there, so
        // INVISIBLE is kept.
        visibility = View.INVISIBLE
        isClickable = false
        // label is a val without an initializer, so it must be assigned in init.
        label = createCountdownLabel()
        addView(label)
    }

    @SuppressLint("PrivateResource")
    fun createCountdownLabel(): TextView {
        assert.runningOnMainThread()
        val countdownText = TextView(context)
        countdownText.tag = SkipButtonView::class.java.simpleName
        countdownText.text = context.getString(R.string.Z, 30)
        countdownText.setSingleLine()
        countdownText.setTextColor(Color.WHITE)
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(15, context).toFloat())
        // The width is fixed, so the label keeps its size as the text length changes.
        countdownText.width = DisplayUtils.dpToPx(80, context)
        countdownText.gravity = Gravity.CENTER
        countdownText.setPadding(0, DisplayUtils.dpToPx(8, context), 0, DisplayUtils.dpToPx(8, context))
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.setCornerRadius(12f)
        backgroundDrawable.setColor(Color.BLACK)
        backgroundDrawable.alpha = 180
        countdownText.background = backgroundDrawable

        return countdownText
    }

    /**
     * Any click, including a programmatic one, restarts the 1000 wait before forcing.
     */
    override fun performClick(): Boolean {
        timeSinceTouch = 0
        return super.performClick()
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)
        // View.setOnClickListener turns clickable on, so it is turned off again; taps then do not
        // reach the listener until isClickable is set true.
        isClickable = false
    }

    override fun setVisibility(value: Int) {
        // Forced visible around the start offset once a second has passed since the last touch
        val isInitialSkipBtnInterval = currentTime - startTimeOffset > -1000
                && currentTime - startTimeOffset < 3000
                && timeSinceTouch >= 1000
        // With startTimeOffset 5000, currentTime 4500 gives -500 and is forced VISIBLE once
        // timeSinceTouch is 1000; currentTime 8000 gives 3000, fails the upper bound and passes
        // value through.
        val visibility = if (isInitialSkipBtnInterval) {
            View.VISIBLE
        } else {
            value
        }
        super.setVisibility(visibility)
    }

    internal interface SkipControllerListener {
        fun onSkip()
    }
}
