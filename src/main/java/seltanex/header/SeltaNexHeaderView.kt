/*
 * setPresenter hands the view the presenter, whose onBackPressed, onNextPressed and
 * onFinishPressed the header's presses can reach. Every other member only sets, shows or hides
 * something the header displays.
 */
package seltanex.header

/** The web-traffic header as [SeltaNexHeaderPresenterImpl] drives it; colours are ARGB ints, texts may carry HTML. */
interface SeltaNexHeaderView {
    fun setPresenter(presenter: SeltaNexHeaderPresenter)

    fun setCloseButtonColor(color: Int)

    fun setBackgroundColor(color: Int)

    fun setMinimumHeaderHeight(height: Int)

    fun hideSpinner()

    fun hideFinishButton()

    fun hideNextButton()

    fun setTitleText(text: String)

    fun showPageIndicators()

    fun hideCountDown()

    fun highlightPageIndicator(index: Int, color: Int)

    fun setPageIndicator(index: Int, color: Int)

    fun setTime(time: String)

    fun showChevron(color: Int)

    fun hideChevron()

    fun showFinishButtonLayout()

    /**
     * The finish and next buttons take the same five values: text, background colour, arrow
     * colour, minimum height and minimum width.
     */
    fun setFinishButton(text: String, backgroundColor: Int, arrowColor: Int, minHeight: Int, minWidth: Int)

    fun setNextButton(text: String, backgroundColor: Int, arrowColor: Int, minHeight: Int, minWidth: Int)
}
