/*
 * Invisible, non-clickable RelativeLayout holding one single-line white label whose text comes
 * from R.string.R, drawn on a rounded black background at alpha 180; createMessageLabel builds
 * that label and the init block adds it.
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

internal class MessageLayout(context: AppCompatActivity, val assert: AssertionHandler) : RelativeLayout(context) {

    init {
        tag = MessageLayout::class.java.simpleName
        id = R.id.j2
        visibility = View.INVISIBLE
        isClickable = false
        addView(createMessageLabel())
    }

    @SuppressLint("PrivateResource")
    fun createMessageLabel(): TextView {
        assert.runningOnMainThread()
        val messageText = TextView(context)

        messageText.text = context.getString(R.string.R)
        messageText.setSingleLine()
        messageText.setTextColor(Color.WHITE)
        // The size is given in raw pixels after the dpToPx conversion, so it ignores the font
        // scaling the platform would apply to sp units.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(15, context).toFloat())
        messageText.gravity = Gravity.CENTER
        messageText.setPadding(
            DisplayUtils.dpToPx(12, context),
            DisplayUtils.dpToPx(8, context),
            DisplayUtils.dpToPx(12, context),
            DisplayUtils.dpToPx(8, context)
        )
        val backgroundDrawable = GradientDrawable()
        // The radius is in pixels, unlike the converted padding, so the corners look smaller on
        // denser screens.
        backgroundDrawable.setCornerRadius(12f)
        backgroundDrawable.setColor(Color.BLACK)
        // 180 of 255 leaves the black backing about 71% opaque.
        backgroundDrawable.alpha = 180
        messageText.background = backgroundDrawable

        return messageText
    }
}
