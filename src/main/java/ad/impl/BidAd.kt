package ad.impl

import ad.sdk.AdLifecycle
import ad.sdk.AdLoadError
import ad.sdk.AdLoadListener
import ad.sdk.UrlListener
import android.content.Context
import android.view.View
import com.fyber.inneractive.sdk.external.BidContent
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import org.json.JSONException
import org.json.JSONObject

/** Load and destroy of an ad that the network core takes from a bid response. */
abstract class BidAd<T : AdLifecycle>(
    private val bid: JSONObject,
    private val loadListener: AdLoadListener<T>,
    private val urlListener: UrlListener?
) : AdLifecycle {
    internal var content: BidContent? = null
    internal var loading = false
    internal var destroyed = false

    /** Delivers this ad to the load listener, or the reason there is none. */
    override fun load() {
        loading = true
        // Without an initialized core, the bid is not parsed and content stays null.
        val error = if (!InneractiveAdManager.wasInitialized()) AdLoadError.NOT_INITIALIZED else try {
            content = BidContent.fromBid(bid)
            if (content == null) AdLoadError.NO_FILL else null
        } catch (e: JSONException) {
            AdLoadError.GENERIC_LOAD_ERROR
        }
        // Cleared before the listener runs, so isLoading reads false inside onLoaded and onError.
        loading = false
        // The cast holds only while each subclass also implements the T it loads.
        @Suppress("UNCHECKED_CAST")
        if (error == null) loadListener.onLoaded(this as T) else loadListener.onError(error)
    }

    override fun destroy() {
        destroyed = true
    }

    /** The ad's view; a click reports to onClick and hands the ad's click-through URL on. */
    internal fun createView(context: Context, onClick: () -> Unit): View =
        content!!.createView(context).apply {
            setOnClickListener {
                onClick()
                // The URL is read at click time, not when the view is built.
                content?.clickUrl?.let { url -> urlListener?.onRedirect(url) }
            }
        }
}
