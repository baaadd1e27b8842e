package seltanex.header

/** What the web-traffic controller and the header view call on the header's presenter. */
interface SeltaNexHeaderPresenter {
    fun show()

    fun setSelectedPageIndicator(currentPageIndex: Int)

    /**
     * The text is shown as given; any formatting is the caller's.
     */
    fun setTime(time: String)

    /**
     * Takes the same page index as setSelectedPageIndicator.
     */
    fun setCurrentPage(currentPageIndex: Int)

    fun onBackPressed()

    fun onNextPressed()

    fun updateChevron()

    fun onFinishPressed()

    fun showFinishButton()

    fun showNextButton()
}
