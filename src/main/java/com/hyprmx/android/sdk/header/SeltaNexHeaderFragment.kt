package com.hyprmx.android.sdk.header

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.util.DisplayUtils
import com.hyprmx.android.R
import seltanex.header.SeltaNexHeaderPresenter
import seltanex.header.SeltaNexHeaderView

/**
 * The web-traffic header: close button, title over the page indicators, then spinner, countdown,
 * chevron and the next and finish buttons. Sizes from the header model are in dp.
 */
class SeltaNexHeaderFragment(context: Context) : LinearLayout(context), SeltaNexHeaderView {
    /**
     * Null until setPresenter, so a press on next or finish before then does nothing.
     */
    private var presenter: SeltaNexHeaderPresenter? = null
    val closeButton = TextView(context).apply { setText(R.string.traffic_close) }
    val titleView = TextView(context)
    val pageIndicators = LinearLayout(context)
    private val spinner = ProgressBar(context)
    val countDownView = TextView(context)
    /**
     * The chevron is the single character U+203A at 24sp, shown or hidden on its own beside the
     * buttons.
     */
    private val chevronView = TextView(context).apply { text = "\u203A"; textSize = 24f }
    val nextButton = TextView(context).apply { setOnClickListener { presenter?.onNextPressed() } }
    val finishButton = TextView(context).apply { setOnClickListener { presenter?.onFinishPressed() } }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // 8dp, converted once and reused for the header's sides, the middle column and both
        // buttons.
        val padding = DisplayUtils.dpToPx(8, context)
        setPadding(padding, 0, padding, 0)
        addView(closeButton)
        val middle = LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(padding, 0, padding, 0)
            addView(titleView)
            addView(pageIndicators)
        }
        // Zero width with weight 1 gives the title column all the space left, which pushes the
        // later views to the right end.
        addView(middle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // Added in this order, so they stay left to right in this order after the title.
        for (view in listOf(spinner, countDownView, chevronView, nextButton, finishButton)) addView(view)
        for (button in listOf(nextButton, finishButton)) {
            button.gravity = Gravity.CENTER
            button.setPadding(padding, 0, padding, 0)
        }
    }

    override fun setPresenter(presenter: SeltaNexHeaderPresenter) {
        this.presenter = presenter
    }

    override fun setCloseButtonColor(color: Int) = closeButton.setTextColor(color)

    override fun setMinimumHeaderHeight(height: Int) {
        minimumHeight = DisplayUtils.dpToPx(height, context)
    }

    override fun hideSpinner() {
        spinner.visibility = View.GONE
    }

    override fun hideFinishButton() {
        finishButton.visibility = View.GONE
    }

    override fun hideNextButton() {
        nextButton.visibility = View.GONE
    }

    /**
     * The title is read as HTML, so markup is rendered and not shown as text.
     */
    override fun setTitleText(text: String) {
        titleView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun showPageIndicators() {
        pageIndicators.visibility = View.VISIBLE
    }

    override fun hideCountDown() {
        countDownView.visibility = View.GONE
    }

    override fun highlightPageIndicator(index: Int, color: Int) = setPageIndicator(index, color)

    /** Adds indicators up to [index] as needed and colours the one at [index]. */
    override fun setPageIndicator(index: Int, color: Int) {
        val size = DisplayUtils.dpToPx(8, context)
        // Adds dots until [index] exists: index 2 on an empty row adds three. Index must be 0 or
        // more, or getChildAt finds nothing.
        while (pageIndicators.childCount <= index) {
            // Each dot is 8dp square with a 4dp gap after it.
            pageIndicators.addView(View(context), LayoutParams(size, size).apply { marginEnd = size / 2 })
        }
        // A new oval each time, so recolouring a dot replaces its old background.
        pageIndicators.getChildAt(index).background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
    }

    override fun setTime(time: String) {
        countDownView.text = HtmlCompat.fromHtml(time, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Setting the time shows the countdown again, even after hideCountDown.
        countDownView.visibility = View.VISIBLE
    }

    override fun showChevron(color: Int) {
        chevronView.setTextColor(color)
        chevronView.visibility = View.VISIBLE
    }

    override fun hideChevron() {
        chevronView.visibility = View.GONE
    }

    override fun showFinishButtonLayout() {
        finishButton.visibility = View.VISIBLE
    }

    override fun setFinishButton(text: String, backgroundColor: Int, arrowColor: Int, minHeight: Int, minWidth: Int) =
        setButton(finishButton, text, backgroundColor, arrowColor, minHeight, minWidth)

    override fun setNextButton(text: String, backgroundColor: Int, arrowColor: Int, minHeight: Int, minWidth: Int) =
        setButton(nextButton, text, backgroundColor, arrowColor, minHeight, minWidth)

    private fun setButton(button: TextView, text: String, backgroundColor: Int, arrowColor: Int, minHeight: Int, minWidth: Int) {
        // The arrow is always appended: "Next" becomes "Next ›", six characters.
        val label = SpannableStringBuilder(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)).append(" \u203A")
        // Only the last character, the arrow, takes arrowColor: for "Next ›" the span is 5 to 6.
        label.setSpan(ForegroundColorSpan(arrowColor), label.length - 1, label.length, 0)
        button.text = label
        button.setBackgroundColor(backgroundColor)
        // minHeight and minWidth arrive in dp.
        button.minHeight = DisplayUtils.dpToPx(minHeight, context)
        button.minWidth = DisplayUtils.dpToPx(minWidth, context)
        // Setting a button always makes it visible.
        button.visibility = View.VISIBLE
    }
}
