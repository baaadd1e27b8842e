/*
 * Robolectric tests of the ad SDK's public surface: initialization, bid tokens, loading from a bid
 * JSON, showing each ad kind, and the failure paths. A single listener implements the
 * interstitial, rewarded and banner listener interfaces and appends one word per callback to
 * events. Each test then checks the exact order of callbacks as a list. The load helpers read
 * their result right after the load call, so they rely on the load listener being called before
 * loadX returns.
 */
package ad.impl

import ad.sdk.AdLoadError
import ad.sdk.BannerAd
import ad.sdk.BannerListener
import ad.sdk.BannerLoadListener
import ad.sdk.FullscreenAd
import ad.sdk.InneractiveSdk
import ad.sdk.InterstitialAd
import ad.sdk.InterstitialListener
import ad.sdk.InterstitialLoadListener
import ad.sdk.RewardedAd
import ad.sdk.RewardedListener
import ad.sdk.RewardedLoadListener
import ad.sdk.ShowErrorType
import android.app.Activity
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.widget.Button
import android.widget.FrameLayout
import com.fyber.inneractive.sdk.util.IAlog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InneractiveSdkImplTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Initialized with false as the last argument. The first test expects Log.VERBOSE after a
     * second call that passes true and returns the same instance.
     */
    private val sdk = InneractiveSdk.initialize(activity, "app1", "med", false)
    private val events = mutableListOf<String>()
    private val listener = object : InterstitialListener, RewardedListener, BannerListener {
        override fun onAdShown() { events += "shown" }
        override fun onAdDismissed() { events += "dismissed" }
        override fun onAdError(error: ShowErrorType) { events += error.name }
        override fun onClick() { events += "click" }
        override fun onReward() { events += "reward" }
        override fun onDismiss() { events += "dismiss" }
        override fun onResize(width: Int, height: Int) { events += "resize" }
    }

    /**
     * The default bid's exp is 60, which the expiry test passes by idling 61 seconds. Its clickurl
     * is the URL the redirect events report.
     */
    private fun bid(seatbid: String = """[{"bid":[{"adm":"<b>Ad</b>","w":320,"h":50,"exp":60,"ext":{"clickurl":"https://x/go"}}]}]""") =
        JSONObject("""{"seatbid":$seatbid}""")

    private fun banner(bid: JSONObject = bid()): Any? {
        var result: Any? = null
        sdk.loadBanner("t", bid, emptyMap(), object : BannerLoadListener {
            override fun onLoaded(ad: BannerAd) { result = ad }
            override fun onError(error: AdLoadError) { result = error }
        })
        return result
    }

    private fun interstitial(): InterstitialAd {
        var result: InterstitialAd? = null
        sdk.loadInterstitial("t", bid(), emptyMap(), object : InterstitialLoadListener {
            override fun onLoaded(ad: InterstitialAd) { result = ad }
            override fun onError(error: AdLoadError) { events += error.name }
        })
        // Fails the test if onLoaded was not called during loadInterstitial; a load error is
        // recorded in events instead.
        return result!!
    }

    private fun rewarded(): RewardedAd {
        var result: RewardedAd? = null
        sdk.loadRewarded("t", bid(), emptyMap(), object : RewardedLoadListener {
            override fun onLoaded(ad: RewardedAd) { result = ad }
            override fun onError(error: AdLoadError) { events += error.name }
        })
        return result!!
    }

    /** Shows the ad, clicks it and closes it with the close button. */
    private fun <L : ad.sdk.FullscreenListener> showAndClose(ad: FullscreenAd<L>, listener: L) {
        ad.show(activity, listener)
        // The ad's screen is the activity the host started, run here as AdActivity from that
        // intent.
        val screen = Robolectric.buildActivity(AdActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val root = screen.get().findViewById<FrameLayout>(android.R.id.content)!!.getChildAt(0) as FrameLayout
        root.getChildAt(0).performClick()
        (root.getChildAt(1) as Button).performClick()
        screen.pause().stop().destroy()
    }

    @Test
    fun initializeKeepsOneInstanceSetsLogLevelAndGivesAdInfoAndBidToken() {
        assertSame(sdk, InneractiveSdk.getInstance())
        assertSame(sdk, InneractiveSdk.initialize(activity, "app1", "med", true))
        assertEquals(Log.VERBOSE, IAlog.a)
        assertEquals("android", sdk.adInfo.platform)
        assertEquals("""{"mediator":{"name":"med"}}""", sdk.adInfo.mediationParams)
        val token = JSONObject(String(Base64.decode(sdk.getBidToken(null), Base64.DEFAULT)))
        assertEquals("app1", token.getString("app_id"))
        assertEquals(activity.packageName, token.getString("bundle"))
    }

    @Test
    fun eachKindLoadsAndShowsThroughItsListeners() {
        // Passing a callback here is what records the redirect entries: in the expected list, each
        // click is followed by the default bid's clickurl.
        sdk.getBidToken { events += "redirect $it" }
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val banner = banner() as BannerAd
        banner.showIn(container, listener)
        // Runs work posted to the main Looper before the click; the expected list starts with
        // resize.
        shadowOf(Looper.getMainLooper()).idle()
        container.getChildAt(0).performClick()
        banner.destroy()
        assertEquals(0, container.childCount)
        showAndClose(interstitial(), listener)
        showAndClose(rewarded(), listener)
        // The banner gives resize, click, redirect, dismiss. The interstitial gives shown, click,
        // redirect, dismissed. The rewarded ad gives the same with reward just before dismissed.
        assertEquals(listOf("resize", "click", "redirect https://x/go", "dismiss",
            "shown", "click", "redirect https://x/go", "dismissed",
            "shown", "click", "redirect https://x/go", "reward", "dismissed"), events)
    }

    @Test
    fun bidWithoutAnAdGivesNoFillAndAMalformedOneAGenericError() {
        // An empty bid array and a body with no seatbid both give NO_FILL. A seatbid entry that is
        // the number 1 instead of an object gives GENERIC_LOAD_ERROR.
        assertEquals(AdLoadError.NO_FILL, banner(bid("""[{"bid":[]}]""")))
        assertEquals(AdLoadError.NO_FILL, banner(JSONObject("{}")))
        assertEquals(AdLoadError.GENERIC_LOAD_ERROR, banner(bid("[1]")))
    }

    @Test
    fun showingTwiceAfterDestroyOrExpiryFails() {
        val shown = interstitial()
        showAndClose(shown, listener)
        shown.show(activity, listener)
        val destroyed = rewarded().apply { destroy() }
        destroyed.show(activity, listener)
        val expiring = interstitial()
        // 61 seconds is one past the bid's exp of 60, so the ad is no longer ready and its show
        // reports EXPIRED_AD_ERROR.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertFalse(expiring.isReady)
        expiring.show(activity, listener)
        assertEquals(listOf("shown", "click", "dismissed", "GENERIC_SHOW_ERROR", "GENERIC_SHOW_ERROR", "EXPIRED_AD_ERROR"), events)
    }
}
