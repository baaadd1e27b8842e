package com.hyprmx.android.sdk.overlay

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.core.SdkHolder
import app.util.PermissionResult
import app.webview.PreloadedWebView
import browser.BrowserLauncher
import browser.BrowserPresenter
import browser.BrowserView
import browser.ImageCapturer
import com.hyprmx.android.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The in-app browser that BrowserLauncher starts: the page and the bar of the script's browser view
 * model named by the extra "baseAdId". The presses go to the presenter, which tells the view model.
 */
class HyprMXBrowserActivity : AppCompatActivity(), BrowserView {
    /**
     * Stays null when onCreate finishes early; every press is then ignored.
     */
    private var presenter: BrowserPresenter? = null
    private var webView: PreloadedWebView? = null
    private val launcher = BrowserLauncher(this)
    private val imageCapturer = ImageCapturer()
    /**
     * Work runs on the main thread and is cancelled in onDestroy.
     */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val baseAdId = intent.getStringExtra("baseAdId")
        val factory = SdkHolder.controller()?.presenterFactory
        // Without the extra or a running controller there is nothing to show, so the activity
        // closes with no content.
        if (baseAdId == null || factory == null) {
            finish()
            return
        }
        setContentView(R.layout.browser_activity)
        // The page is the web view of the same view model; the presenter binds after it.
        webView = factory.createWebView(this, baseAdId).also {
            it.containingActivity = this
            it.updatePresenter(baseAdId, null)
            findViewById<FrameLayout>(R.id.browser_page)?.addView(it)
        }
        presenter = factory.createBrowserPresenter(this, baseAdId).also { it.setContext(this) }
        findViewById<Button>(R.id.browser_close)?.setOnClickListener { presenter?.onCloseClicked() }
        findViewById<Button>(R.id.browser_back)?.setOnClickListener { presenter?.onNavigateBackPressed() }
        findViewById<Button>(R.id.browser_forward)?.setOnClickListener { presenter?.onNavigateForwardPressed() }
    }

    @Deprecated("The script decides what the back key does")
    override fun onBackPressed() {
        // The presenter decides; the system back runs only when there is no presenter.
        presenter?.onBackButtonPressed() ?: super.onBackPressed()
    }

    override fun onDestroy() {
        // Cancelled first, so no launched work runs on; the presenter is released before the page
        // is destroyed.
        scope.cancel()
        presenter?.release()
        cleanUp()
        super.onDestroy()
    }

    override fun setBackButtonEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.browser_back)?.isEnabled = enabled
    }

    override fun setForwardButtonEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.browser_forward)?.isEnabled = enabled
    }

    override fun setTitleText(title: String) {
        findViewById<TextView>(R.id.browser_title)?.text = title
    }

    // The bar shows no progress: the title and buttons are all the script sets.
    override fun resetProgress() = Unit

    override fun cleanUp() {
        // Cleared to null, so a second call does nothing.
        webView?.destroy()
        webView = null
    }

    override fun closeView() = finish()

    override fun hyprMXBrowserClosed() = finish()

    override fun askPermissions(permissions: Array<String>, requestCode: Int) =
        ActivityCompat.requestPermissions(this, permissions, requestCode)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A permission with no matching grant result counts as not granted.
        val results = permissions.mapIndexedTo(ArrayList()) { i, permission ->
            PermissionResult(permission, grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED)
        }
        presenter?.onPermissionResult(results, requestCode)
    }

    override fun captureImage() = imageCapturer.showImageChooser(this)

    @Deprecated("The image chooser answers here")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no presenter the chooser's result is dropped.
        val callback = presenter ?: return
        scope.launch { imageCapturer.processActivityResult(this@HyprMXBrowserActivity, requestCode, resultCode, data, callback) }
    }

    override fun savePicture(url: String) {
        scope.launch { launcher.storePicture(url) }
    }

    override fun createCalendarEvent(data: String) = launcher.createCalendarEvent(data)

    override fun openShareSheet(text: String) = launcher.openShareSheet(text)
}
