/*
 * Supplies device and SDK request parameters as static functions that Java can call, each
 * returning one value. The values come from android.os.Build fields, from hard-coded constants, or
 * from the user and distributor IDs held by SdkHolder's controller. Several functions are typed
 * Nothing? and so can only ever return null.
 */
package ad.device

import android.os.Build
import app.core.SdkHolder

/**
 * These helpers never read the ParameterController argument. Results come from Build, SdkHolder or
 * constants.
 */
internal object DeviceInfo {
    /**
     * Build fields are values set by the system image, so repeated calls return the same string
     * within a process.
     */
    @JvmStatic
    fun getDeviceBrand(deviceInfo: ParameterController): String {
        return Build.BRAND
    }

    @JvmStatic
    fun getDeviceManufacturer(deviceInfo: ParameterController): String {
        return Build.MANUFACTURER
    }

    @JvmStatic
    fun getDeviceModel(deviceInfo: ParameterController): String {
        return Build.MODEL
    }

    @JvmStatic
    fun getDeviceType(deviceInfo: ParameterController): String {
        // Returns the same constant as getPlatform.
        return "android"
    }

    @JvmStatic
    fun getOsVersion(deviceInfo: ParameterController): String {
        return Build.VERSION.RELEASE
    }

    /**
     * Returns a fixed integer that does not depend on the device or the running build.
     */
    @JvmStatic
    fun getMsdkv(deviceInfo: ParameterController): Int {
        return 403
    }

    /**
     * Returns a fixed version string whatever build is running.
     */
    @JvmStatic
    fun getSdkVersion(deviceInfo: ParameterController): String {
        return "6.2.0"
    }

    @JvmStatic
    fun getUid(deviceInfo: ParameterController): String {
        // The ?. chain falls back to an empty string when SdkHolder has no controller, when the
        // controller has no application module, or when userId is null.
        return SdkHolder.sdkController?.applicationModule?.userId ?: ""
    }

    @JvmStatic
    fun getDistributorId(deviceInfo: ParameterController): String {
        // Uses the same empty-string fallback as getUid, here for distributorId.
        return SdkHolder.sdkController?.applicationModule?.distributorId ?: ""
    }

    @JvmStatic
    fun getPlatform(deviceInfo: ParameterController): String {
        return "android"
    }

    @JvmStatic
    fun getDevice(deviceInfo: ParameterController): String {
        return Build.DEVICE
    }

    @JvmStatic
    fun getDeviceProduct(deviceInfo: ParameterController): String {
        return Build.PRODUCT
    }

    @JvmStatic
    fun getDeviceFingerPrint(deviceInfo: ParameterController): String {
        return Build.FINGERPRINT
    }

    /**
     * This function and the later Nothing? functions can only return null, because Nothing? has no
     * other value.
     */
    @JvmStatic
    fun getIdentifierForVendor(deviceInfo: ParameterController): Nothing? {
        return null
    }

    @JvmStatic
    fun getAtsSettings(deviceInfo: ParameterController): Nothing? {
        return null
    }

    @JvmStatic
    fun getIosAppOnMac(deviceInfo: ParameterController): Nothing? {
        return null
    }

    @JvmStatic
    fun getMacCatalyst(deviceInfo: ParameterController): Nothing? {
        return null
    }

    @JvmStatic
    fun getXcodeVersion(deviceInfo: ParameterController): Nothing? {
        return null
    }

    @JvmStatic
    fun getSkAdNetworkItems(deviceInfo: ParameterController): Nothing? {
        return null
    }

    @JvmStatic
    fun getPrivacyTrackingStatus(deviceInfo: ParameterController): Nothing? {
        return null
    }

    @JvmStatic
    fun getScreenTraits(deviceInfo: ParameterController): Nothing? {
        return null
    }

    @JvmStatic
    fun getSupportedInterfaceSettings(deviceInfo: ParameterController): Nothing? {
        return null
    }

    @JvmStatic
    fun getSupportsMultipleScenes(deviceInfo: ParameterController): Nothing? {
        return null
    }

    /**
     * Returns a fixed false rather than null, so callers of this one always get a Boolean.
     */
    @JvmStatic
    fun getSupportsMultipleWindow(deviceInfo: ParameterController): Boolean {
        return false
    }
}
