/*
 * Rounded, translucent black bar that lays out a close button, a logo image and a timer label in
 * three horizontal slots of a RelativeLayout. closeButtonOnLeft chooses between close-logo-timer
 * and logo-close-timer, and in the second order the close button starts invisible. resetLayout
 * hides the close button and moves the logo and timer to the left and right slots.
 * BottomLayoutFactory separately computes params that place a bar at the bottom centre of a
 * RelativeLayout parent.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.functions.OneArgFunction
import app.util.DisplayUtils
import com.hyprmx.android.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

internal class VideoControlsBar(context: Context, closeButtonOnLeft: Boolean) : RelativeLayout(context) {

    val closeButton: CloseIconView
    val logoImage: ImageView
    val timerLabel: TextView
    /**
     * With the GMT zone set below, formatting a millisecond duration as a Date prints minutes and
     * seconds, so 75000 gives 01:15 with no local offset shifting the minutes.
     */
    val timeFormat = SimpleDateFormat("mm:ss", Locale.US)

    init {

        timeFormat.timeZone = TimeZone.getTimeZone("GMT")

        id = R.id.J2

        tag = VideoControlsBar::class.java.simpleName
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The corner radius is 12 raw pixels; alpha 180 of 255 makes the black about 71% opaque.
        val background = GradientDrawable()
        background.cornerRadius = 12f
        background.setColor(Color.BLACK)
        background.alpha = 180
        this.background = background

        // This uses the one-argument constructor, so the icon gets no oval background here.
        closeButton = CloseIconView(context)
        logoImage = createLogoImage()
        timerLabel = createTimerLabel()

        // The timer always takes the right slot; only the logo and close button swap between left
        // and middle.
        if (!closeButtonOnLeft) {
            addView(logoImage, getLayoutParamsForLeftHorizontal())
            addView(closeButton, getLayoutParamsForMiddleHorizontal())
            addView(timerLabel, getLayoutParamsForRightHorizontal())
            closeButton.visibility = View.INVISIBLE
        } else {
            addView(closeButton, getLayoutParamsForLeftHorizontal())
            addView(logoImage, getLayoutParamsForMiddleHorizontal())
            addView(timerLabel, getLayoutParamsForRightHorizontal())
        }
    }

    /**
     * Each slot helper returns a new LayoutParams object, so no two children share a mutable
     * params instance; the left slot gets 12 on the outer side and 8 above and below.
     */
    private fun getLayoutParamsForLeftHorizontal(): ViewGroup.LayoutParams {
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(CENTER_VERTICAL)
        layoutParams.addRule(ALIGN_PARENT_LEFT)
        layoutParams.setMargins(
            DisplayUtils.dpToPx(12, context),
            DisplayUtils.dpToPx(8, context), 0,
            DisplayUtils.dpToPx(8, context)
        )
        return layoutParams
    }

    /**
     * There are no side margins: CENTER_HORIZONTAL puts the child at the bar's horizontal centre
     * whatever the other two slots hold.
     */
    private fun getLayoutParamsForMiddleHorizontal(): ViewGroup.LayoutParams {
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(CENTER_VERTICAL)
        layoutParams.addRule(CENTER_HORIZONTAL)
        layoutParams.setMargins(
            0, DisplayUtils.dpToPx(8, context), 0,
            DisplayUtils.dpToPx(8, context)
        )
        return layoutParams
    }

    /**
     * This mirrors the left slot, with the 12 margin on the right; its return type is
     * RelativeLayout's LayoutParams rather than the base ViewGroup type.
     */
    private fun getLayoutParamsForRightHorizontal(): LayoutParams {
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(CENTER_VERTICAL)
        layoutParams.addRule(ALIGN_PARENT_RIGHT)
        layoutParams.setMargins(
            0, DisplayUtils.dpToPx(8, context),
            DisplayUtils.dpToPx(12, context),
            DisplayUtils.dpToPx(8, context)
        )
        return layoutParams
    }

    /**
     * The initial text is R.string.N, and id H2 lets the label be found by id.
     */
    fun createTimerLabel(): TextView {
        val timeText = TextView(context)
        timeText.id = R.id.H2
        timeText.text = context.getString(R.string.N)
        timeText.setSingleLine()
        timeText.setTextColor(Color.WHITE)
        timeText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            DisplayUtils.dpToPx(15, context).toFloat()
        )
        return timeText
    }

    fun createLogoImage(): ImageView {
        val logoImage = ImageView(context)
        logoImage.setImageResource(R.drawable.T0)
        logoImage.id = R.id.I2
        logoImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        logoImage.adjustViewBounds = true
        return logoImage
    }

    /**
     * In the close-on-left order, this gives the logo ALIGN_PARENT_LEFT alongside the hidden close
     * button, whose own params are left unchanged.
     */
    fun resetLayout() {
        closeButton.visibility = View.INVISIBLE
        logoImage.layoutParams = getLayoutParamsForLeftHorizontal()
        timerLabel.layoutParams = getLayoutParamsForRightHorizontal()
    }

    /**
     * View keeps one click listener, so a second call replaces the first; the clicked view is
     * passed on to listener.
     */
    fun setCloseButtonOnClickListener(listener: OneArgFunction<View, Unit>) {
        closeButton.setOnClickListener {
            listener.invoke(it)
        }
    }

    object BottomLayoutFactory {

        @SuppressLint("ObsoleteSdkInt")
        @Suppress("DEPRECATION")
        fun createBottomLayoutParams(context: AppCompatActivity): LayoutParams {
            // Example at density 2: the margins are 68px, so the threshold is 540 + 68 + 68 =
            // 676px. A 1080px-wide screen gets a 540px bar with no side margins and a 70px bottom
            // margin. A narrower screen gets MATCH_PARENT with 68px side and bottom margins.
            val bottomHorizontalMargin = DisplayUtils.dpToPx(34, context)
            // This starts equal to the horizontal margin; only the wide branch below changes it.
            var bottomVerticalMargin = bottomHorizontalMargin
            val bottom = DisplayUtils.dpToPx(34, context)
            // Fixed-width bar without side margins on wide screens, full width with side margins otherwise
            val (width, sideMargin) = if (context.resources.displayMetrics.widthPixels > DisplayUtils.dpToPx(270, context) + bottomHorizontalMargin + bottom) {
                bottomVerticalMargin = DisplayUtils.dpToPx(35, context)
                val maxPortraitWidth = DisplayUtils.dpToPx(270, context)
                Pair(maxPortraitWidth, 0)
            } else {
                Pair(ViewGroup.LayoutParams.MATCH_PARENT, bottomVerticalMargin)
            }
            val layoutParams = LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.addRule(CENTER_HORIZONTAL)
            layoutParams.addRule(ALIGN_PARENT_BOTTOM)
            // The top margin is always 0; in the wide case the side margins are 0, and
            // CENTER_HORIZONTAL alone centres the fixed-width bar.
            layoutParams.setMargins(sideMargin, 0, sideMargin, bottomVerticalMargin)

            return layoutParams
        }
    }

    companion object {
        const val initialState = 0
    }
}
