package seltanex.header

import app.util.DisplayUtils
import app.util.Logger
import com.hyprmx.android.sdk.header.SeltaNexHeaderFragment
import java.util.UnknownFormatConversionException

/**
 * Header Presenter implementation for the MVP architecture for web traffic
 */
class SeltaNexHeaderPresenterImpl(
    private val headerModel: SeltaNexHeader,
    seltaNexHeaderView: SeltaNexHeaderFragment,
    showCloseButton: Boolean,
    private val navigationPresenter: SeltaNexNavigationPresenter
) : SeltaNexHeaderPresenter {
    private val view: SeltaNexHeaderView

    /**
     * Create a SeltaNexHeaderPresenterImpl object
     */
    init {
        // The view is bound and told about this presenter before any styling call, so the view can
        // call back during setup.
        view = seltaNexHeaderView
        view.setPresenter(this)

        // The close button color is applied at construction only when requested, but show()
        // applies it again unconditionally.
        if (showCloseButton) {
            view.setCloseButtonColor(DisplayUtils.parseColor(headerModel.closeButtonColor))
        }

        view.setBackgroundColor(DisplayUtils.parseColor(headerModel.bgColor))
        view.setMinimumHeaderHeight(headerModel.minimumHeaderHeight)
    }

    /**
     * Show the seltaNexView
     */
    override fun show() {
        view.hideSpinner()
        view.hideFinishButton()
        view.hideNextButton()
        // An empty title clears the header; the real title appears only once setCurrentPage runs.
        view.setTitleText("")
        view.showPageIndicators()
        view.hideCountDown()
        view.setCloseButtonColor(DisplayUtils.parseColor(headerModel.closeButtonColor))
    }

    /**
     * Set the currently selected page
     *
     * @param currentPageIndex the current page index (0 index)
     */
    override fun setSelectedPageIndicator(currentPageIndex: Int) {
        view.highlightPageIndicator(
            currentPageIndex,
            DisplayUtils.parseColor(headerModel.pageIndicatorSelectedColor)
        )
    }

    /**
     * Update the countdown timer.
     *
     * @param time time to display
     */
    override fun setTime(time: String) {
        // Buttons and countdown are hidden first so only the countdown is visible after the new
        // time is set.
        view.hideFinishButton()
        view.hideNextButton()
        view.hideCountDown()

        var formattedTime = time
        try {
            // If the configured pattern has a bad conversion, the raw time is shown instead; other
            // format errors, such as a missing argument type, still propagate.
            formattedTime = String.format(headerModel.countDownText, time)
        } catch (e: UnknownFormatConversionException) {
            Logger.warn("UnknownFormatConversionException formatting time.  Using default time format.")
        }

        view.setTime(formattedTime)
    }

    /**
     * Set the current page indicator and the title text
     *
     * @param currentPageIndex the current page index (0 index)
     */
    override fun setCurrentPage(currentPageIndex: Int) {
        // Takes the unselected indicator color; the selected color is applied separately by
        // setSelectedPageIndicator.
        view.setPageIndicator(currentPageIndex, DisplayUtils.parseColor(headerModel.pageIndicatorColor))
        view.setTitleText(headerModel.titleText)
    }

    /**
     * Navigate to the previous page
     */
    override fun onBackPressed() {
        navigationPresenter.onBackPressed()
    }

    /**
     * Navigate to the next page
     */
    override fun onNextPressed() {
        navigationPresenter.onNextPressed()
    }

    /**
     * Show the chevron tinted with the spinner color, or hide it when there is none
     */
    override fun updateChevron() {
        view.hideSpinner()
        view.hideFinishButton()
        view.hideNextButton()
        // A null spinner color hides the chevron rather than tinting it with a default.
        headerModel.spinnerColor?.let {
            view.showChevron(DisplayUtils.parseColor(it))
        } ?: view.hideChevron()
    }

    /**
     * Pass the finish button press on to the navigation presenter
     */
    override fun onFinishPressed() {
        navigationPresenter.onFinishPressed()
    }

    /**
     * Show the finish button
     */
    override fun showFinishButton() {
        // The finish layout is shown before the other controls are hidden so the header keeps one
        // visible action.
        view.showFinishButtonLayout()
        view.hideSpinner()
        view.hideNextButton()
        view.hideCountDown()

        val finishButtonText = headerModel.finishButtonText
        // The chevron color tints the arrow on both the finish and next buttons.
        val backgroundColor = DisplayUtils.parseColor(headerModel.finishButtonColor)
        val arrowColor = DisplayUtils.parseColor(headerModel.chevronColor)
        // Height is passed before width here, the reverse of the order in the header model.
        view.setFinishButton(
            finishButtonText,
            backgroundColor,
            arrowColor,
            headerModel.finishButtonMinHeight,
            headerModel.finishButtonMinWidth
        )
    }

    /**
     * Show the next button
     */
    override fun showNextButton() {
        view.hideSpinner()
        view.hideFinishButton()
        view.hideCountDown()

        val nextButtonText = headerModel.nextButtonText
        val backgroundColor = DisplayUtils.parseColor(headerModel.nextButtonColor)
        val arrowColor = DisplayUtils.parseColor(headerModel.chevronColor)
        view.setNextButton(
            nextButtonText,
            backgroundColor,
            arrowColor,
            headerModel.nextButtonMinHeight,
            headerModel.nextButtonMinWidth
        )
    }
}
