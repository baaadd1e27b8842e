/*
 * Adds a banner view to the host's container at the bid's dp size converted to pixels, and reports
 * clicks, size changes and dismissal to the listener given to showIn. isShown follows the view
 * field, which showIn sets and destroy clears.
 */
package ad.impl

import ad.sdk.BannerAd
import ad.sdk.BannerListener
import ad.sdk.BannerLoadListener
import ad.sdk.UrlListener
import android.view.View
import android.view.ViewGroup
import app.util.DisplayUtils
import org.json.JSONObject

/** A banner drawn in the host's container at the bid's size; destroy takes it out again. */
class BannerAdImpl(bid: JSONObject, listener: BannerLoadListener, urlListener: UrlListener?) :
    BidAd<BannerAd>(bid, listener, urlListener), BannerAd {
    private var view: View? = null
    private var listener: BannerListener? = null

    override fun showIn(container: ViewGroup, listener: BannerListener) {
        // Nothing is shown before content is loaded or after destroy.
        val ad = content ?: return
        if (destroyed) return
        this.listener = listener
        val context = container.context
        view = createView(context, listener::onClick).also {
            it.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    listener.onResize(right - left, bottom - top)
                }
            }
            container.addView(it, DisplayUtils.dpToPx(ad.width, context), DisplayUtils.dpToPx(ad.height, context))
        }
    }

    override fun getAdWidth(): Int = content?.width ?: 0

    override fun getAdHeight(): Int = content?.height ?: 0

    override fun isLoading(): Boolean = loading

    override fun isShown(): Boolean = view != null

    override fun destroy() {
        super.destroy()
        // onDismiss goes out only if the banner was shown, so destroying an unshown banner is
        // silent.
        view?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            view = null
            listener?.onDismiss()
        }
    }
}
