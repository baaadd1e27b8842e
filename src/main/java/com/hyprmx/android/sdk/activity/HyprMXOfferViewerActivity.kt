/*
 * Hosts an open ad. onCreate asks the offer viewer factory in ScreenControllers for a controller
 * and finishes at once if there is none. Every later callback is forwarded to the controller when
 * one exists. On the way in, the framework call comes first. On the way out (pause, stop,
 * destroy), the controller runs first, while the activity is still live. onDestroy then drops the
 * controller, so no later callback reaches it.
 */
package com.hyprmx.android.sdk.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import controller.ScreenControllers

/** The screen of an open ad; its view controller, built from the holder's factory, runs it. */
class HyprMXOfferViewerActivity : AppCompatActivity(), HyprMXBaseViewController.ViewControllerListener {
    /**
     * Null before onCreate, when the factory returns none, and after onDestroy.
     */
    private var controller: HyprMXBaseViewController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = ScreenControllers.offerViewerController?.createController(this, savedInstanceState, this)
        // Without a presentation to show (e.g. restarted by the system) there is nothing to run.
        controller?.onCreate() ?: finish()
    }

    override fun onStart() {
        super.onStart()
        controller?.onStart()
    }

    override fun onResume() {
        super.onResume()
        controller?.onResume()
    }

    override fun onPause() {
        controller?.onPause()
        super.onPause()
    }

    override fun onStop() {
        controller?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        controller?.onDestroy()
        controller = null
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        controller?.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        controller?.onConfigurationChanged(newConfig)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        controller?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        controller?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The controller calls this after the ad result has been notified.
     */
    override fun finishActivity() = finish()
}
