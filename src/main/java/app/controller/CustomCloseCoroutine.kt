/*
 * Adds or removes a 1x1 tap target in the top-right corner of the controller's root layout, and a
 * tap on it goes to the presenter's native close handler. The view id R.id.T1 is the only state
 * kept, so enabling and disabling both find the view through that id.
 */
package app.controller

import android.view.View
import android.widget.RelativeLayout
import app.util.DisplayUtils.dpToPx as toPixels
import app.util.Logger
import com.hyprmx.android.R
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose

private fun onCloseClick(controller: com.hyprmx.android.sdk.activity.HyprMXBaseViewController, view: View) { controller.presenter.onNativeClosePressed() }

internal suspend fun useCustomClose(controller: com.hyprmx.android.sdk.activity.HyprMXBaseViewController, enable: Boolean) {
        if (enable) {
            // Enabling a second time logs an error and returns, so at most one such view is
            // present.
            if (controller.getRootLayout().findViewById<View>(R.id.T1) != null) {
                Logger.e("Custom close already enabled.")
                return
            }

            val closeButton = View(controller.activity).apply {
                id = R.id.T1
                setOnClickListener { onCloseClick(controller, it) }
            }
            // Each side is 1 dp converted to pixels, and the margins place the view 15 dp from the
            // top and right edges.
            val layoutParams = RelativeLayout.LayoutParams(
                toPixels(1, controller.activity.baseContext),
                toPixels(1, controller.activity.baseContext)
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                setMargins(
                    0,
                    toPixels(15, controller.activity),
                    toPixels(15, controller.activity),
                    0
                )
            }
            controller.getRootLayout().addView(closeButton, layoutParams)
            // With no ad session controller, the view is still added but is not registered as an
            // obstruction.
            controller.adSessionController?.registerFriendlyObstruction(
                closeButton,
                FriendlyObstructionPurpose.CLOSE_AD,
                "1x1 Close Ad Tracking Pixel"
            )
        } else {
            val closeButton = controller.getRootLayout().findViewById<View>(R.id.T1)

            // Disabling when no view is present does nothing.
            closeButton?.let {
                controller.getRootLayout().removeView(it)
                controller.adSessionController?.removeFriendlyObstruction(it)
            }
        }
    }
