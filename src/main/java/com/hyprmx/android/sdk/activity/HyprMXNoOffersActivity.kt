package com.hyprmx.android.sdk.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.controller.NoOffersViewController
import controller.ScreenControllers

/** The no-offers screen; its view controller, built from the holder's factory, runs it. */
class HyprMXNoOffersActivity : AppCompatActivity() {
    private var controller: NoOffersViewController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = ScreenControllers.noOffersController?.createViewController(this)
        // Without a presentation to show (e.g. restarted by the system) there is nothing to run.
        controller?.onCreate() ?: finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        controller?.onBackPressed()
    }
}
