package com.hyprmx.android.sdk.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.controller.RequiredInfoViewController
import controller.JsBridge

/** The required-information form; its view controller comes from the holder's factory. */
class HyprMXRequiredInformationActivity : AppCompatActivity() {
    var controller: RequiredInfoViewController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = JsBridge.requiredInfoController?.createViewController(this)
        if (controller == null) finish()
    }
}
