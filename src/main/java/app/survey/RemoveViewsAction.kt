/*
 * Removes the panel and background layouts from the survey panel container, detaches the web view,
 * then requests a new layout; each step is skipped when its view is null.
 */
package app.survey

internal class RemoveViewsAction(
  private val surveyManager: SurveyManager,
) : () -> Unit {

  override fun invoke() {
    try {
      val panelLayout = surveyManager.panelLayout()
      if (panelLayout != null) {
        surveyManager.surveyPanelContainer?.removeView(panelLayout)
      }

      val backgroundLayout = surveyManager.backgroundLayout()
      if (backgroundLayout != null) {
        surveyManager.surveyPanelContainer?.removeView(backgroundLayout)
      }

      val webView = surveyManager.webView
      if (webView != null) {
        surveyManager.detachWebView(webView)
      }

      surveyManager.surveyPanelContainer?.requestLayout()
    } catch (e: Exception) {
      // Any exception from these steps goes to the view model as a failure instead of propagating.
      surveyManager.viewModel.emit(Result.Failure.Thrown(e))
    }
  }
}
