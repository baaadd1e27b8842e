package seltanex.header

/** Receives the header's navigation presses (the web-traffic view controller). */
interface SeltaNexNavigationPresenter {
    /**
     * These three presses match the ones of the same name on SeltaNexHeaderPresenter.
     */
    fun onBackPressed()

    fun onNextPressed()

    fun onFinishPressed()
}
