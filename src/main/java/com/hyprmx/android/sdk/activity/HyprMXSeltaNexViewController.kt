package com.hyprmx.android.sdk.activity

import ad.ui.AdWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams
import androidx.appcompat.app.AppCompatActivity
import app.footer.FooterNavigationListener
import app.footer.FooterPresenter
import app.footer.FooterUrlListener
import app.lifecycle.LifecycleObserver
import app.util.DialogPresenter
import app.util.ImageCacheManager
import app.viewability.AdSessionController
import app.webview.ResourceLoaderFactory
import com.hyprmx.android.sdk.footer.FooterFragment
import com.hyprmx.android.sdk.header.SeltaNexHeaderFragment
import fullscreen.PresentationEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import network.ConnectionProvider
import presentation.PresentationListener
import seltanex.header.SeltaNexHeaderPresenter
import seltanex.header.SeltaNexHeaderPresenterImpl
import seltanex.header.SeltaNexNavigationPresenter

/**
 * The screen of a web-traffic ad: the header on top, the pages in the ad's web view, the footer
 * below. The script sets the pages, the minimum time on each (the countdown) and the buttons; the
 * header's and footer's presses go back to its view model.
 */
class HyprMXSeltaNexViewController(
    activity: AppCompatActivity,
    savedInstanceState: Bundle?,
    private val seltaNexAd: AdWrapper,
    viewControllerListener: ViewControllerListener,
    private val imageCacheManager: ImageCacheManager,
    activityResultListener: PresentationListener,
    omidAdSession: AdSessionController?,
    webViewProvider: ResourceLoaderFactory,
    scope: CoroutineScope,
    lifecycleObserver: LifecycleObserver,
    fullScreenConnector: PresentationEvents,
    dialogPresenter: DialogPresenter,
    connectionProvider: ConnectionProvider,
) : HyprMXBaseViewController(
    activity, savedInstanceState, seltaNexAd, viewControllerListener, activityResultListener, omidAdSession,
    webViewProvider, scope, lifecycleObserver, fullScreenConnector, dialogPresenter, connectionProvider,
), SeltaNexNavigationPresenter, FooterUrlListener, FooterNavigationListener {
    private lateinit var headerView: SeltaNexHeaderFragment
    private lateinit var headerPresenter: SeltaNexHeaderPresenter
    private var countDownJob: Job? = null
    private var secondsLeft = 0
    private var backButtonEnabled = false

    override fun onCreate() {
        super.onCreate()
        headerView = SeltaNexHeaderFragment(activity).apply {
            id = View.generateViewId()
            visibility = View.GONE
            closeButton.setOnClickListener { presenter.onDidTapClose() }
        }
        headerPresenter = SeltaNexHeaderPresenterImpl(seltaNexAd.seltaNexHeader, headerView, true, this)
        val footerContainer = FrameLayout(activity).apply { id = View.generateViewId() }
        getRootLayout().addView(headerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        })
        getRootLayout().addView(footerContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        })
        getRootLayout().addView(adWebView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            addRule(RelativeLayout.BELOW, headerView.id)
            addRule(RelativeLayout.ABOVE, footerContainer.id)
        })
        val footer = FooterFragment()
        activity.supportFragmentManager.beginTransaction().add(footerContainer.id, footer).commitNow()
        FooterPresenter(this, this, seltaNexAd.footer, footer, false, imageCacheManager)
    }

    /** Shows the header with one page indicator for each of the [pageCount] pages. */
    override suspend fun showSeltaNexHeader(pageCount: Int) {
        headerView.visibility = View.VISIBLE
        headerPresenter.show()
        repeat(pageCount) { headerPresenter.setCurrentPage(it) }
    }

    override suspend fun loadSeltaNexPage(url: String, index: Int) {
        adWebView.loadUrl(url, null)
        headerPresenter.setCurrentPage(index)
        headerPresenter.setSelectedPageIndicator(index)
    }

    override suspend fun startCountDownTimer(durationInSeconds: Int) {
        secondsLeft = durationInSeconds
        resumeCountDownTimer()
    }

    override suspend fun pauseCountDownTimer() {
        countDownJob?.cancel()
    }

    /** Counts down the seconds left in the header; at zero the view model hears that the page's time is complete. */
    override suspend fun resumeCountDownTimer() {
        countDownJob?.cancel()
        if (secondsLeft <= 0) return
        countDownJob = launch {
            val end = SystemClock.uptimeMillis() + secondsLeft * 1000L
            while (secondsLeft > 0) {
                headerPresenter.setTime(secondsLeft.toString())
                // Each second ends at its time from the end, so the time the view takes adds no drift.
                delay(end - (secondsLeft - 1) * 1000L - SystemClock.uptimeMillis())
                secondsLeft--
            }
            headerPresenter.updateChevron()
            presenter.onSeltaNexPageMinTimeComplete()
        }
    }

    override suspend fun showNextButton() = headerPresenter.showNextButton()

    override suspend fun showFinishButton() = headerPresenter.showFinishButton()

    override suspend fun loadThankYouPage(url: String) {
        countDownJob?.cancel()
        adWebView.loadUrl(url, null)
        headerPresenter.updateChevron()
    }

    /** Ends the ad without a thank-you page when the script says to skip it. */
    override suspend fun skipThankYouPage(skip: Boolean) {
        if (skip) closeAdExperience()
    }

    override suspend fun setBackButtonEnabled(enabled: Boolean) {
        backButtonEnabled = enabled
    }

    /** Back (the device's, the header's or the footer's) goes back in the page while the script allows it. */
    override fun onBackPressed() {
        if (backButtonEnabled && adWebView.webView.canGoBack()) adWebView.navigateBack() else super.onBackPressed()
    }

    override fun onNextPressed() = presenter.onDidTapNext()

    override fun onFinishPressed() = presenter.onDidTapFinish()

    override fun onBackClicked() = onBackPressed()

    override fun onCloseClicked() = presenter.onDidTapClose()

    override fun onUrlClicked(url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
