/*
 * Loads one banner, one interstitial and one rewarded ad through the SDK facade under Robolectric,
 * each with its bid taken from a JSON file, and prints every callback. One `listener` object
 * serves as the show listener for all three kinds. Each ad's show runs inside its load callback,
 * because loadListener hands the loaded ad to showBanner or showFullscreen. For a full-screen ad
 * the test builds the started AdActivity, clicks the ad and then the close button by child index,
 * tears the activity down and shows the same ad again.
 */
package facade

import screens.saveScreen
import ad.impl.AdActivity
import ad.sdk.AdLifecycle
import ad.sdk.AdLoadError
import ad.sdk.AdLoadListener
import ad.sdk.BannerAd
import ad.sdk.BannerListener
import ad.sdk.BannerLoadListener
import ad.sdk.FullscreenAd
import ad.sdk.FullscreenListener
import ad.sdk.InneractiveSdk
import ad.sdk.InterstitialAd
import ad.sdk.InterstitialListener
import ad.sdk.InterstitialLoadListener
import ad.sdk.RewardedAd
import ad.sdk.RewardedListener
import ad.sdk.RewardedLoadListener
import ad.sdk.ShowErrorType
import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.fyber.inneractive.sdk.util.IAlog
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The host: a title and a container for the banner. */
class FacadeHostActivity : Activity() {
    /**
     * This is assigned in onCreate; showBanner places the banner inside it.
     */
    lateinit var container: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@FacadeHostActivity).apply { text = "Facade host: banner below" })
            addView(container)
        })
    }
}

/**
 * Initializes the facade, prints the version, ad info and bid token, then loads and shows one ad of
 * each kind from the bid file (-Dfacade.bids, default stubs/facade/bids.json; -Dfacade.debug=false for
 * the quiet log level), printing every callback and what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FacadeExample {
    /**
     * The file is read when the test class is constructed, so a missing file fails before run
     * starts.
     */
    private val bids = JSONObject(File(System.getProperty("facade.bids", "stubs/facade/bids.json")).readText())
    private val host = Robolectric.buildActivity(FacadeHostActivity::class.java).setup().get()

    /**
     * A single object implements all three show-listener interfaces, so showFullscreen can cast it
     * to whichever listener type the ad needs.
     */
    private val listener = object : InterstitialListener, RewardedListener, BannerListener {
        override fun onAdShown() = println("  onAdShown")
        override fun onAdDismissed() = println("  onAdDismissed")
        override fun onAdError(error: ShowErrorType) = println("  onAdError ${error.name}: ${error.message}")
        override fun onClick() = println("  onClick")
        override fun onReward() = println("  onReward")
        override fun onDismiss() = println("  onDismiss")
        override fun onResize(width: Int, height: Int) = println("  onResize ${width}x$height px")
    }

    /**
     * On success this prints the kind and then runs `onLoaded`. On a load error it only prints, so
     * that ad is never shown.
     */
    private fun <T : AdLifecycle> loadListener(kind: String, onLoaded: (T) -> Unit) = object : AdLoadListener<T> {
        override fun onLoaded(ad: T) { println("  onLoaded $kind"); onLoaded(ad) }
        override fun onError(error: AdLoadError) = println("  onError ${error.name}: ${error.message}")
    }

    @Test
    fun run() {
        val debug = System.getProperty("facade.debug", "true").toBoolean()
        val sdk = InneractiveSdk.initialize(host, "example-app", "example-mediator", debug)
        println("initialize(debug=$debug): log level IAlog.a = ${IAlog.a}, isInitialized = ${sdk.isInitialized}")
        // This prints whether a second initialize call returns the identical instance.
        println("second initialize returns the same instance: ${InneractiveSdk.initialize(host, "example-app", "example-mediator", debug) === sdk}")
        println("version ${InneractiveSdk.getSdkVersion()}")
        val info = sdk.adInfo
        println("ad info: platform=${info.platform} os=${info.osVersion} model=${info.deviceModel} tablet=${info.isTablet}" +
            " language=${info.language} bundle=${info.appBundleId} app=${info.appName} screen=${info.width}x${info.height}" +
            " orientation=${info.orientation} frame(dp)=${info.frameSizes} carrier=${info.carrierName}" +
            " connection=${info.connectionType} advertisingId=${info.advertisingId} deviceId=${info.deviceId}" +
            " coppa=${info.coppaFlag} mediation=${info.mediationParams} permissions=${info.permissions}" +
            " userAgent=${info.userAgent}")
        // The lambda receives each redirect URL and prints it.
        println("bid token ${sdk.getBidToken { println("  UrlListener.onRedirect $it") }}")

        println("loadBanner")
        // The anonymous object delegates every AdLoadListener<BannerAd> member to loadListener.
        // Its empty body adds nothing for BannerLoadListener.
        sdk.loadBanner("banner", bid("banner"), emptyMap(), object : BannerLoadListener,
            AdLoadListener<BannerAd> by loadListener("banner", { ad: BannerAd -> showBanner(ad) }) {})
        println("loadInterstitial")
        sdk.loadInterstitial("interstitial", bid("interstitial"), emptyMap(), object : InterstitialLoadListener,
            AdLoadListener<InterstitialAd> by loadListener("interstitial", { ad: InterstitialAd -> showFullscreen(ad, "interstitial") }) {})
        println("loadRewarded")
        sdk.loadRewarded("rewarded", bid("rewarded"), emptyMap(), object : RewardedLoadListener,
            AdLoadListener<RewardedAd> by loadListener("rewarded", { ad: RewardedAd -> showFullscreen(ad, "rewarded") }) {})
    }

    /**
     * A kind missing from the bid file yields an empty JSONObject, so that ad's load is still
     * attempted.
     */
    private fun bid(kind: String) = bids.optJSONObject(kind) ?: JSONObject()

    private fun showBanner(ad: BannerAd) {
        println("  showIn the host's container (${ad.adWidth}x${ad.adHeight} dp)")
        ad.showIn(host.container, listener)
        // Idling runs the work showIn posted before the screen is printed and saved.
        shadowOf(Looper.getMainLooper()).idle()
        screen(host, "facade-banner")
        println("  click on the banner")
        // This takes the container's first child to be the banner view.
        host.container.getChildAt(0).performClick()
        println("  destroy")
        ad.destroy()
    }

    private fun <L : FullscreenListener> showFullscreen(ad: FullscreenAd<L>, kind: String) {
        println("  isReady ${ad.isReady}; show")
        // The cast cannot be checked because L is erased. It holds since `listener` implements
        // both full-screen listener types.
        @Suppress("UNCHECKED_CAST")
        ad.show(host, listener as L)
        // Taking nextStartedActivity consumes the intent that show started.
        val controller = Robolectric.buildActivity(AdActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val root = (controller.get().findViewById<ViewGroup>(android.R.id.content)!!).getChildAt(0) as ViewGroup
        screen(controller.get(), "facade-$kind")
        println("  click on the ad")
        // Child 0 of the activity's root is clicked as the ad, and child 1 as the close button.
        root.getChildAt(0).performClick()
        println("  click on the close button")
        root.getChildAt(1).performClick()
        controller.pause().stop().destroy()
        println("  show again")
        // The second show runs after the first activity has been destroyed, and no new activity is
        // built for it. Only the callbacks it triggers are printed.
        ad.show(host, listener)
    }

    /** Prints the texts on the screen and saves it as a PNG under target/examples/. */
    private fun screen(activity: Activity, name: String) {
        val decor = activity.window.decorView
        // Each run of whitespace followed by newlines becomes " / ", so "Ad\n\nClose" prints as
        // "Ad / Close". Width and height are those from the last layout.
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf("${view.javaClass.simpleName} \"${view.text.trim().replace(Regex("\\s*\n+"), " / ")}\" ${view.width}x${view.height} px")
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        println("  screen ${activity.javaClass.simpleName}: ${texts(decor)}")
        println("  saved ${saveScreen(decor, name)}")
    }
}
