package ad.impl

import ad.sdk.AdInfo
import ad.sdk.InneractiveSdk
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import app.util.AdIdResult
import app.util.ConnectionTypeProvider
import app.util.DisplayUtils
import app.util.GaidFetcher
import com.fyber.inneractive.sdk.config.IAConfigManager
import com.fyber.inneractive.sdk.config.global.s_2
import com.fyber.inneractive.sdk.dv.g_2
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.util.Locale

/**
 * The device and app details for a bid request, read when asked. Ad sizes, keywords, extras, ad
 * config and video settings would come from the network core's per-token configuration, which the
 * stand-in core does not hold: they are empty.
 */
class AdInfoImpl(private val context: Context) : AdInfo {
    /**
     * This is a getter rather than a stored value, so width and height follow the current display
     * metrics after rotation.
     */
    private val metrics get() = context.resources.displayMetrics

    override fun getSdkVersion(): String = InneractiveSdk.getSdkVersion()

    /** Read through the advertising-id client; null where it is not available. */
    override fun getAdvertisingId(): String? =
        (runBlocking { GaidFetcher.retrieveGaid(context) } as? AdIdResult.AdIdInfo)?.googleAdId

    override fun getPlatform(): String = "android"

    @Deprecated("")
    override fun getDeviceId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    override fun getOsVersion(): String = Build.VERSION.RELEASE

    /**
     * The usual 600dp smallest-width tablet threshold applies: a 360dp-wide phone gives false, and
     * a 600dp or wider device gives true.
     */
    override fun isTablet(): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /**
     * This is only the language code, for example "en" for English in any region; the country is
     * dropped.
     */
    override fun getLanguage(): String = Locale.getDefault().language

    @Deprecated("")
    override fun getBundleId(): String = context.packageName

    @Deprecated("")
    override fun getAppName(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    override fun getAppBundleId(): String = context.packageName

    @Deprecated("")
    override fun getUserAgent(): String? = WebSettings.getDefaultUserAgent(context)

    override fun getCoppaFlag(): Boolean? = InneractiveAdManager.getCoppaApplies()

    override fun getDeviceModel(): String = Build.MODEL

    override fun getHeight(): Int = metrics.heightPixels

    override fun getWidth(): Int = metrics.widthPixels

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    override fun getOrientation(): Int = context.resources.configuration.orientation

    /**
     * requestedPermissions is null when the manifest requests none, so this returns an empty list
     * instead of failing.
     */
    override fun getPermissions(): List<String> =
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.toList() ?: emptyList()

    /** The mediator given to initialize, as {"mediator":{"name":...}}, or {} without one. */
    override fun getMediationParams(): String {
        val name = IAConfigManager.M.t ?: return "{}"
        return JSONObject().put("mediator", JSONObject().put("name", name)).toString()
    }

    override fun getCarrierName(): String? =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkOperatorName

    override fun getConnectionType(): String = ConnectionTypeProvider(context).getConnectionType()

    override fun getAdSizes(): List<Int> = emptyList()

    /** The largest frame an ad can take: the screen's width and height in dp. */
    override fun getFrameSizes(): List<Int> =
        listOf(DisplayUtils.pxToDp(metrics.widthPixels, context).toInt(), DisplayUtils.pxToDp(metrics.heightPixels, context).toInt())

    override fun getKeywords(): List<String> = emptyList()

    override fun getExtras(): JSONObject = JSONObject()

    override fun getAdConfig(token: String?): s_2? = null

    override fun getVideoSettings(token: String?): g_2? = null
}
