/*
 * When invoked, adds the survey manager's web view to the given layout.
 */
package app.survey

import android.widget.RelativeLayout

internal class AddWebViewAction(
  private val layout: RelativeLayout,
  private val surveyManager: SurveyManager,
) : () -> Unit {

  override fun invoke() {
    layout.addView(surveyManager.webView)
  }
}
