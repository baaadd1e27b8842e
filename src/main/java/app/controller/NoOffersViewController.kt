package app.controller

import ad.ui.NoAdMessage
import android.app.Activity
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DisplayUtils
import com.hyprmx.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import presentation.PresentationListener

/**
 * The no-offers screen: a close button over the message (title, colour, size in sp). Close and
 * back finish the screen and report a dismissal that was not cancelled.
 */
class NoOffersViewController(
    private val activity: Activity,
    private val listener: PresentationListener,
    private val noAd: NoAdMessage,
    scope: CoroutineScope,
) : CoroutineScope by scope {

    fun onCreate() {
        val title = TextView(activity).apply {
            text = noAd.title
            // The default colour carries a '#', the other colours of the UI components none.
            setTextColor(DisplayUtils.parseColor(noAd.titleColor.removePrefix("#")))
            textSize = noAd.titleSize.toFloat()
            gravity = Gravity.CENTER
        }
        val close = Button(activity).apply {
            setText(R.string.no_offers_close)
            // Close goes through onBackPressed so both exits report the same way.
            setOnClickListener { onBackPressed() }
        }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // Added first, so the close button sits above the message.
            addView(close)
            addView(title)
        })
    }

    fun onBackPressed() {
        // Launched, not awaited: finish does not wait for the report, and a cancelled scope drops
        // it.
        launch { listener.adDismissed(false) }
        activity.finish()
    }
}
