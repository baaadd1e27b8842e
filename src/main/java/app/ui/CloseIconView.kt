/*
 * Image view that shows drawable N0 centered inside an even 8-unit padding on every side, with a
 * fixed id and tag shared by every instance; when withBackground is true, a dark grey oval at
 * alpha 180 sits behind the icon.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.util.DisplayUtils
import com.hyprmx.android.R

class CloseIconView : AppCompatImageView {

    @JvmOverloads
    constructor(context: Context, withBackground: Boolean = false) : super(context) {
        id = R.id.G2
        tag = CloseIconView::class.java.simpleName
        setPadding(
            DisplayUtils.dpToPx(8, context),
            DisplayUtils.dpToPx(8, context),
            DisplayUtils.dpToPx(8, context),
            DisplayUtils.dpToPx(8, context)
        )
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        adjustViewBounds = true
        setImageResource(R.drawable.N0)
        if (withBackground) {
            val background = GradientDrawable()
            background.shape = GradientDrawable.OVAL
            background.setColor(Color.DKGRAY)
            background.alpha = 180
            setBackground(background)
        }
    }
}
