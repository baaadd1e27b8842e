package com.hyprmx.android.sdk.activity

import androidx.appcompat.app.AppCompatActivity

/** The screen the presentation controller starts for this kind of presentation. */
class HyprMXNoOffersActivity : AppCompatActivity()
