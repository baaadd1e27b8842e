/*
 * Answers the ParameterController queries for request parameters, mostly as JSON strings, for a
 * JavaScript engine that this object registers with when it is constructed. fetchDeviceInfo
 * installs a parameter-manager global built from the preloaded VAST cache, then runs
 * GaidInitializer on the main thread. The advertising ID and the opt-out flag sit in two internal
 * volatile fields that gAID, persistentID and adIdOptedOut read. Every other getter computes a
 * fresh value on each access from the Context, Build, system services, SdkHolder settings or
 * DeviceInfo, so results can differ between calls.
 */
package ad.device

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.security.NetworkSecurityPolicy
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.core.SdkHolder
import js.JsEngine
import app.powersave.PowerSaveModeListener
import app.util.ConnectionInfo
import app.util.DisplayUtils
import app.util.GaidController
import app.util.GaidFetcher
import app.util.Logger
import app.ads.VastCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

internal class ParameterControllerImpl @JvmOverloads constructor(
    private val context: Context,
    private val jsEngine: JsEngine,
    private val preloadedVastCache: VastCache,
    private val powerSaveModeListener: PowerSaveModeListener,
    private val connectionInfo: ConnectionInfo,
    scope: CoroutineScope,
    internal val gaidController: GaidController = GaidFetcher,
) : ParameterController {
    @Volatile
    internal var gaid: String? = null

    /**
     * Backs adIdOptedOut and stays false until something sets it.
     */
    @Volatile
    internal var isAdIdOptedOut = false
    /**
     * Reads the global SdkHolder settings on every call instead of caching the value.
     */
    override fun getIsAgeRestrictedUser(): Boolean =
        SdkHolder.sdkSettings.isAgeRestrictedUser

    init {
        // Registering in init exposes this object to scripts as soon as it is built, before
        // fetchDeviceInfo has run.
        jsEngine.addJavascriptInterface("HYPRRequestParamListener", this)
    }

    override suspend fun fetchDeviceInfo() {
        // The preload() result is interpolated as text into a constructor expression, so its
        // string form has to read as valid script. This global is set before the GAID step starts.
        jsEngine.setGlobal(
            "HYPRRequestParameterManager",
            "new RequestParameterManager(${preloadedVastCache.preload()})"
        )
        // GaidInitializer is built and invoked on the main dispatcher, and fetchDeviceInfo
        // suspends until that block returns. Because context is non-null, the let body always
        // runs.
        withContext(Dispatchers.Main) { context?.let { GaidInitializer(this@ParameterControllerImpl, it)() } }
    }

    override val mediationParams: String
        get() {
            val mediation = JSONObject()
            // The mediator key is added only when at least one of the three fields is set. With
            // all three null the result is "{}"; with only name "X" it is
            // {"mediator":{"name":"X"}}.
            if (SdkHolder.sdkSettings.mediatorInfo.name != null
                || SdkHolder.sdkSettings.mediatorInfo.sdkVersion != null
                || SdkHolder.sdkSettings.mediatorInfo.adapterVersion != null
            ) {
                val data = JSONObject()
                SdkHolder.sdkSettings.mediatorInfo.name?.let { data.put("name", it) }
                SdkHolder.sdkSettings.mediatorInfo.sdkVersion?.let { data.put("sdk_version", it) }
                SdkHolder.sdkSettings.mediatorInfo.adapterVersion?.let { data.put("adapter_version", it) }
                mediation.put("mediator", data)
            }
            return mediation.toString()
        }
    override val permissions: String
        get() {
            val permissions: JSONArray
            permissions = try {
                // requestedPermissions is null when the manifest declares no permissions, and that
                // case yields an empty array rather than an exception.
                JSONArray(ArrayList(
                    context.packageManager.getPackageInfo(
                        context.packageName, PackageManager.GET_PERMISSIONS
                    ).requestedPermissions?.toList() ?: emptyList()
                ))
            } catch (e: PackageManager.NameNotFoundException) {
                // When the package is not found, the error is logged and the result is "[]".
                Logger.e("Unable to get list of permissions from Android Manifest")
                JSONArray()
            }
            return permissions.toString()
        }
    override val unityParams: String
        get() {
            val data = JSONObject()
            SdkHolder.sdkSettings.mediatorInfo.unityVersion?.let { data.put("unity_version", it) }
            return data.toString()
        }
    override val userPermissions: String
        get() {
            val permissionsStatus = JSONObject()
            try {
                // Each permission is stored under its preference key, with the name
                // AuthorizationStatus gives for its status. A NameNotFoundException stops the
                // loop, and the entries added before it are still returned.
                for (permission in IntArrays.copyPrefix(3)) {
                    // 1 when the permission is granted, 2 otherwise
                    val status: Int =
                        if (ContextCompat.checkSelfPermission(
                                context, PermissionUtils.permissionName(permission)
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            1
                        } else {
                            2
                        }
                    val value = AuthorizationStatus.permissionStatusName(status)
                    permissionsStatus.put(PermissionUtils.permissionPreferenceKey(permission), value)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.e("Unable to get list of permissions from Android Manifest")
            }
            return permissionsStatus.toString()
        }

    override val aTSSettings: Nothing?
        get() = DeviceInfo.getAtsSettings(this)
    override val adIdOptedOut: Boolean
        get() = isAdIdOptedOut
    override val androidId: String
        get() {
            // Settings.Secure.getString can return null, which is turned into an empty string.
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            return androidId ?: ""
        }
    override val bundleID: String
        get() = context.packageName
    override val bundleVersion: String
        get() {
            // The version stays "Unknown" when versionName is null or a RuntimeException is
            // thrown. API 33 and up use the PackageInfoFlags overload.
            var version: String = "Unknown"
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    version = context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.PackageInfoFlags.of(0)
                    ).versionName ?: version
                } else {
                    version = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).versionName ?: version
                }
            } catch (r: RuntimeException) {
                //ignored
            }
            return version
        }
    override val carriers: String
        get() {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val carriers = JSONObject()
            // Without a ready SIM the result is "{}". Otherwise a single carrier object is stored
            // under the key "0".
            if (telephonyManager.simState == TelephonyManager.SIM_STATE_READY) {
                val carrierName = telephonyManager.networkOperatorName
                val networkOperator = telephonyManager.networkOperator
                var mcc: String? = null
                var mnc: String? = null
                if (!TextUtils.isEmpty(networkOperator)) {
                    // The operator string is the MCC followed by the MNC, so "310260" gives mcc
                    // "310" and mnc "260". When the string is empty both stay null, and
                    // JSONObject.put with a null value leaves those keys out.
                    mcc = networkOperator.substring(0, 3)
                    mnc = networkOperator.substring(3)
                }
                val carrierData = JSONObject()
                carrierData.put("carrier_name", carrierName)
                carrierData.put("mobile_country_code", mcc)
                carrierData.put("mobile_network_code", mnc)
                carriers.put("0", carrierData)
            }
            return carriers.toString()
        }
    override val clearTextPermitted: Boolean
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted
        } else {
            true
        }
    override val connectionType: String
        get() = connectionInfo.connectionType
    override val device: String
        get() = DeviceInfo.getDevice(this)
    override val deviceBrand: String
        get() = DeviceInfo.getDeviceBrand(this)
    override val deviceFingerPrint: String
        get() = DeviceInfo.getDeviceFingerPrint(this)
    override val deviceHeight: Int
        get() {
            var height = 0
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // On API 30 and up the system bars are subtracted from the current window bounds:
            // bounds of 2400 with a top inset of 80 and a bottom inset of 120 give 2200. Older
            // versions return the display metrics height without any subtraction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = wm.currentWindowMetrics
                val insets = metrics.windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
                )
                val insetsHeight = insets.top + insets.bottom
                height = metrics.bounds.height() - insetsHeight
            } else {
                val displayMetrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(displayMetrics)
                height = displayMetrics.heightPixels
            }
            return height
        }
    override val deviceManufacturer: String
        get() = DeviceInfo.getDeviceManufacturer(this)
    override val deviceModel: String
        get() = DeviceInfo.getDeviceModel(this)
    override val deviceProduct: String
        get() = DeviceInfo.getDeviceProduct(this)
    override val deviceType: String
        get() = DeviceInfo.getDeviceType(this)
    override val deviceWidth: Int
        get() {
            var width = 0
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = wm.currentWindowMetrics
                val insets = metrics.windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
                )
                val insetsWidth = insets.left + insets.right
                // Works like deviceHeight but horizontally: bounds of 1080 minus a left inset of 0
                // and a right inset of 48 give 1032.
                width = metrics.bounds.width() - insetsWidth
            } else {
                val displayMetrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(displayMetrics)
                width = displayMetrics.widthPixels
            }
            return width
        }
    override val distributorID: String
        get() = DeviceInfo.getDistributorId(this)
    override val gAID: String?
        get() = gaid
    override val iOSAppOnMac: Nothing?
        get() = DeviceInfo.getIosAppOnMac(this)
    override val identifierForVendor: Nothing?
        get() = DeviceInfo.getIdentifierForVendor(this)
    override fun getIsLowPowerEnabled(): Boolean {
        // Reads the listener's current flag on every call, so the value can change between
        // requests.
        return powerSaveModeListener?.isPowerSaveModeOn ?: false
    }
    override val mSDKV: Int
        get() = DeviceInfo.getMsdkv(this)
    override val macCatalyst: Nothing?
        get() = DeviceInfo.getMacCatalyst(this)
    override val maxFrameSize: String
        get() {
            // Uses the resource display metrics rather than window bounds, so system bars are not
            // subtracted as they are in deviceWidth and deviceHeight.
            val metrics = context.resources.displayMetrics
            val screenWidthDpi = DisplayUtils.pxToDp(metrics.widthPixels, context)
            val screenHeightDpi = DisplayUtils.pxToDp(metrics.heightPixels, context)
            // Flooring drops the fraction, so 392.7 dp becomes 392.
            val screenWidth = Math.floor(screenWidthDpi.toDouble()).toInt()
            val screenHeight = Math.floor(screenHeightDpi.toDouble()).toInt()
            val data = JSONObject()
            data.put("width", screenWidth)
            data.put("height", screenHeight)
            return data.toString()
        }
    override val mraidSupportsString: String
        get() = "{\"sms\":true,\"storePicture\":true,\"inlineVideo\":true,\"calendar\":true,\"tel\":true}"
    override val oSVersion: String
        get() = DeviceInfo.getOsVersion(this)
    override val persistentID: String?
        get() = gaid
    override val platform: String
        get() = DeviceInfo.getPlatform(this)
    override val privacyTrackingStatus: Nothing?
        get() = DeviceInfo.getPrivacyTrackingStatus(this)
    /**
     * Display density as a scale factor from dp to pixels, for example 2.75.
     */
    override val pxRatio: Float
        get() = context.resources.displayMetrics.density
    override val sDKVersion: String
        get() = DeviceInfo.getSdkVersion(this)
    override val sKAdNetworkItems: Nothing?
        get() = DeviceInfo.getSkAdNetworkItems(this)
    override val screenSize: String
        get() = maxFrameSize
    override val screenTraits: Nothing?
        get() = DeviceInfo.getScreenTraits(this)
    override val supportedInterfaceSettings: Nothing?
        get() = DeviceInfo.getSupportedInterfaceSettings(this)
    override val supportsMultipleScenes: Nothing?
        get() = DeviceInfo.getSupportsMultipleScenes(this)
    override val supportsMultipleWindow: Boolean
        get() = DeviceInfo.getSupportsMultipleWindow(this)
    override val targetSDKVersion: Float
        get() = context.applicationContext.applicationInfo.targetSdkVersion.toFloat()
    override val uID: String
        get() = DeviceInfo.getUid(this)
    override val xcodeVersion: Nothing?
        get() = DeviceInfo.getXcodeVersion(this)
}
