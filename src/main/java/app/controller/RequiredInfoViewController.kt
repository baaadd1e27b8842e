/*
 * Builds the form's views in code during onCreate and stores each item's input view by item name,
 * so that submit can read the answers back. onCreate must run first, because it sets the activity
 * that submit, the back and close handlers and onUrlClicked all use. A complete submit, a back
 * press and a close each launch their coroutine before calling finish on the activity. The
 * controller passes itself as the first two arguments of FooterPresenter.
 */
package app.controller

import ad.ui.RequiredInfoItem
import ad.ui.UiComponents
import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.footer.FooterNavigationListener
import app.footer.FooterPresenter
import app.footer.FooterUrlListener
import app.util.ImageCacheManager
import com.hyprmx.android.R
import com.hyprmx.android.sdk.footer.FooterFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import presentation.PresentationListener

/**
 * The required-information form: the form's title, a label and an input for each item, a submit
 * button and the form's footer. Submit sends the answers once every item has one, back (the
 * device's or the footer's) cancels, and the footer's close dismisses; each finishes the screen.
 * Footer links open in the platform's viewer. Launch calls on it run in the supplied scope through
 * delegation.
 */
class RequiredInfoViewController(
    val activityResultListener: PresentationListener,
    val imageCacheManager: ImageCacheManager,
    val uiComponents: UiComponents,
    val requiredInformation: List<RequiredInfoItem>,
    val scope: CoroutineScope,
) : CoroutineScope by scope, FooterUrlListener, FooterNavigationListener {
    private lateinit var activity: AppCompatActivity
    /**
     * Maps item.name to its input in form order. A repeated name replaces the earlier entry, so
     * only the last of those inputs is read on submit, although both inputs stay on screen.
     */
    private val inputs = LinkedHashMap<String, View>()

    fun onCreate(activity: AppCompatActivity) {
        this.activity = activity
        val form = uiComponents.userInfoForm
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        column.addView(TextView(activity).apply {
            text = form.title
            textSize = form.titleSize.toFloat()
        })
        for (item in requiredInformation) {
            column.addView(TextView(activity).apply { text = item.title })
            // Types of RequiredInfoTypes: 1 date, 2 single-select set, 3 natural number.
            val input = when (item.type) {
                2 -> RadioGroup(activity).apply {
                    // Each button shows option.label, and its tag holds option.value, which submit
                    // sends.
                    item.options.forEach { option -> addView(RadioButton(activity).apply { text = option.label; tag = option.value }) }
                }
                3 -> EditText(activity).apply { inputType = InputType.TYPE_CLASS_NUMBER }
                else -> EditText(activity).apply {
                    // The else branch serves type 1 and every unlisted type, so all of them get a
                    // date field.
                    inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
                    setHint(R.string.required_info_date_hint)
                }
            }
            inputs[item.name] = input
            column.addView(input)
        }
        column.addView(Button(activity).apply {
            setText(R.string.required_info_submit)
            setOnClickListener { submit() }
        })
        val footerContainer = FrameLayout(activity).apply { id = View.generateViewId() }
        column.addView(footerContainer)
        activity.setContentView(ScrollView(activity).apply { addView(column) })
        val footer = FooterFragment()
        // commitNow runs the transaction at once, so the fragment is already added when
        // FooterPresenter receives it.
        activity.supportFragmentManager.beginTransaction().add(footerContainer.id, footer).commitNow()
        FooterPresenter(this, this, form.footer, footer, false, imageCacheManager)
    }

    private fun submit() {
        // A radio group answers with the tag of its checked button, or "" when none is checked
        // (checkedRadioButtonId is then -1, so no view is found). A text field answers with its
        // trimmed text, so "  " counts as empty.
        val answers = inputs.mapValues { (_, input) ->
            if (input is RadioGroup) {
                input.findViewById<View>(input.checkedRadioButtonId)?.tag?.toString().orEmpty()
            } else {
                (input as EditText).text.toString().trim()
            }
        }
        val missing = inputs.filterKeys { answers[it].isNullOrEmpty() }.values
        if (missing.isNotEmpty()) {
            // Only text fields get an error message. An unanswered radio group blocks submission
            // without showing one.
            missing.filterIsInstance<EditText>().forEach { it.error = activity.getString(R.string.required_info_missing) }
            return
        }
        @Suppress("UNCHECKED_CAST")
        launch(block = RequiredInfoPresentedContinuation(this, answers, null) as suspend CoroutineScope.() -> Unit)
        // The activity finishes right after the launch, without waiting for the coroutine.
        activity.finish()
    }

    fun onBackPressed() {
        launch { RequiredInfoCancelledContinuation(this@RequiredInfoViewController).execute() }
        activity.finish()
    }

    override fun onBackClicked() = onBackPressed()

    override fun onCloseClicked() {
        launch { RequiredInfoAdDismissedContinuation(this@RequiredInfoViewController, true).execute() }
        activity.finish()
    }

    override fun onUrlClicked(url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
