package com.hyprmx.android.sdk.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.controller.RequiredInfoViewController
import controller.ScreenControllers

/** The required-information form; its view controller, built from the holder's factory, runs it. */
class HyprMXRequiredInformationActivity : AppCompatActivity() {
    private var controller: RequiredInfoViewController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = ScreenControllers.requiredInfoController?.createViewController(this)
        // Without a presentation to show (e.g. restarted by the system) there is nothing to run.
        controller?.onCreate(this) ?: finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        controller?.onBackPressed()
    }
}
