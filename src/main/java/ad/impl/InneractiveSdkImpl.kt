package ad.impl

import ad.sdk.AdInfo
import ad.sdk.BannerLoadListener
import ad.sdk.InneractiveSdk
import ad.sdk.InterstitialLoadListener
import ad.sdk.RewardedLoadListener
import ad.sdk.UrlListener
import android.util.Base64
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import org.json.JSONObject

/**
 * The shared facade instance: a thin adapter over the ad network core. Ads are taken from the bid
 * response that the host passes to a load; the token and meta of a load are not read.
 */
class InneractiveSdkImpl : InneractiveSdk() {
    /** Receives the click-through URLs of the ads loaded after the last bid token was asked for. */
    @Volatile
    private var urlListener: UrlListener? = null

    /** Null until initialize has given the core a context. */
    override fun getAdInfo(): AdInfo? = InneractiveAdManager.getContext()?.let { AdInfoImpl(it) }

    /** The stand-in core holds no per-token configuration, so every token gets the device's ad info. */
    override fun getAdInfoFor(token: String?): AdInfo? = getAdInfo()

    /** The request details a bidder needs, as Base64 of a JSON object; null before initialize. */
    override fun getBidToken(listener: UrlListener?): String? {
        // Stored before the null check, so even a request before initialize replaces the URL
        // listener for later loads.
        urlListener = listener
        val info = getAdInfo() ?: return null
        // JSONObject.put with a null value removes the key, so null fields are left out of the
        // token.
        val token = JSONObject()
            .put("app_id", InneractiveAdManager.getAppId())
            .put("sdk_version", info.sdkVersion)
            .put("bundle", info.appBundleId)
            .put("platform", info.platform)
            .put("os_version", info.osVersion)
            .put("model", info.deviceModel)
            .put("language", info.language)
            .put("connection", info.connectionType)
            .put("ifa", info.advertisingId)
            .put("coppa", info.coppaFlag as Any?)
        // NO_WRAP keeps the token on one line with no trailing newline.
        return Base64.encodeToString(token.toString().toByteArray(), Base64.NO_WRAP)
    }

    /**
     * The load runs at once and calls the listener before this returns.
     */
    override fun loadBanner(token: String?, bid: JSONObject, meta: Map<String, String>?, listener: BannerLoadListener) =
        BannerAdImpl(bid, listener, urlListener).load()

    override fun loadInterstitial(token: String?, bid: JSONObject, meta: Map<String, String>?, listener: InterstitialLoadListener) =
        InterstitialAdImpl(bid, listener, urlListener).load()

    override fun loadRewarded(token: String?, bid: JSONObject, meta: Map<String, String>?, listener: RewardedLoadListener) =
        RewardedAdImpl(bid, listener, urlListener).load()

    override fun setCoppaCompliant(coppaCompliant: Boolean) = InneractiveAdManager.setCoppaApplies(coppaCompliant)

    override fun isInitialized(): Boolean = InneractiveAdManager.wasInitialized()
}
