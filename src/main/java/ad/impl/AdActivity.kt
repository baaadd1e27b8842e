/*
 * Hosts the fullscreen ad held in FullscreenBidAd.showing: the ad's view, whose clicks go to the
 * ad's listener, sits under a close button pinned top-end that finishes the activity.
 */
package ad.impl

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import app.R

/** Shows the fullscreen ad that FullscreenBidAd.show started, with a close button. */
class AdActivity : Activity() {
    private var ad: FullscreenBidAd<*, *>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With nothing showing, the activity closes at once.
        val ad = FullscreenBidAd.showing ?: return finish()
        this.ad = ad
        val root = FrameLayout(this)
        root.addView(ad.createView(this) { ad.listener?.onClick() })
        root.addView(Button(this).apply {
            setText(R.string.facade_close)
            setOnClickListener { finish() }
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        setContentView(root)
        // Only a fresh start reports onAdShown, not a recreation after a configuration change.
        if (savedInstanceState == null) ad.listener?.onAdShown()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped on recreation, so dismissed runs only once the ad is really closed.
        if (isFinishing) ad?.dismissed()
    }
}
