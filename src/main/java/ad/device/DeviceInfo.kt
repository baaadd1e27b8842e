package ad.device

import android.os.Build
import app.core.SdkHolder

/**
 * These helpers never read the DeviceInfo2 argument. Results come from Build, SdkHolder or
 * constants.
 */
internal object DeviceInfo {
    @JvmStatic
    fun getDeviceBrand(deviceInfo: DeviceInfo2): String {
        return Build.BRAND
    }

    @JvmStatic
    fun getDeviceManufacturer(deviceInfo: DeviceInfo2): String {
        return Build.MANUFACTURER
    }

    @JvmStatic
    fun getDeviceModel(deviceInfo: DeviceInfo2): String {
        return Build.MODEL
    }

    @JvmStatic
    fun getDeviceType(deviceInfo: DeviceInfo2): String {
        return "android"
    }

    @JvmStatic
    fun getOsVersion(deviceInfo: DeviceInfo2): String {
        return Build.VERSION.RELEASE
    }

    @JvmStatic
    fun getMsdkv(deviceInfo: DeviceInfo2): Int {
        // This is a fixed value returned regardless of the device.
        return 403
    }

    @JvmStatic
    fun getSdkVersion(deviceInfo: DeviceInfo2): String {
        // This is a hard-coded SDK version string, so it must be updated by hand with each
        // release.
        return "6.2.0"
    }

    @JvmStatic
    fun getUid(deviceInfo: DeviceInfo2): String {
        // An empty string is returned when there is no controller, no application module or no
        // user id.
        return SdkHolder.sdkSettings.sdkController?.getApplicationModule()?.getUserId() ?: ""
    }

    @JvmStatic
    fun getDistributorId(deviceInfo: DeviceInfo2): String {
        // This follows the same fallback as getUid and returns an empty string when any step in
        // the chain is null.
        return SdkHolder.sdkSettings.sdkController?.getApplicationModule()?.getDistributorId() ?: ""
    }

    @JvmStatic
    fun getPlatform(deviceInfo: DeviceInfo2): String {
        return "android"
    }

    @JvmStatic
    fun getDevice(deviceInfo: DeviceInfo2): String {
        return Build.DEVICE
    }

    @JvmStatic
    fun getDeviceProduct(deviceInfo: DeviceInfo2): String {
        return Build.PRODUCT
    }

    @JvmStatic
    fun getDeviceFingerPrint(deviceInfo: DeviceInfo2): String {
        return Build.FINGERPRINT
    }

    /**
     * The iOS-only fields from here on always return null on Android.
     */
    @JvmStatic
    fun getIdentifierForVendor(deviceInfo: DeviceInfo2): Nothing? {
        return null
    }

    @JvmStatic
    fun getAtsSettings(deviceInfo: DeviceInfo2): Nothing? {
        return null
    }

    @JvmStatic
    fun getIosAppOnMac(deviceInfo: DeviceInfo2): Nothing? {
        return null
    }

    @JvmStatic
    fun getMacCatalyst(deviceInfo: DeviceInfo2): Nothing? {
        return null
    }

    @JvmStatic
    fun getXcodeVersion(deviceInfo: DeviceInfo2): Nothing? {
        return null
    }

    @JvmStatic
    fun getSkAdNetworkItems(deviceInfo: DeviceInfo2): Nothing? {
        return null
    }

    @JvmStatic
    fun getPrivacyTrackingStatus(deviceInfo: DeviceInfo2): Nothing? {
        return null
    }

    @JvmStatic
    fun getScreenTraits(deviceInfo: DeviceInfo2): Nothing? {
        return null
    }

    @JvmStatic
    fun getSupportedInterfaceSettings(deviceInfo: DeviceInfo2): Nothing? {
        return null
    }

    @JvmStatic
    fun getSupportsMultipleScenes(deviceInfo: DeviceInfo2): Nothing? {
        return null
    }

    @JvmStatic
    fun getSupportsMultipleWindow(deviceInfo: DeviceInfo2): Boolean {
        // This always reports no multi-window support, whatever the device allows.
        return false
    }
}
