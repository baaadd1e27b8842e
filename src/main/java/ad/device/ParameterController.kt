package ad.device

/**
 * The device, app and SDK parameters the script reads (as the global HYPRRequestParamListener),
 * the Kotlin shape of [SuspendDeviceInfo]. The properties typed Nothing? are always null on Android.
 */
interface ParameterController {
    /**
     * The casing of uID, sDKVersion, oSVersion, gAID, mSDKV and aTSSettings yields the JVM getters
     * getUID, getSDKVersion, getOSVersion, getGAID, getMSDKV and getATSSettings, which are the
     * names DeviceProperties declares.
     */
    val uID: String
    val device: String
    val deviceModel: String
    val deviceBrand: String
    val deviceFingerPrint: String
    val deviceManufacturer: String
    val deviceProduct: String
    val distributorID: String
    val persistentID: String?
    val sDKVersion: String
    val bundleVersion: String
    val bundleID: String
    val platform: String
    val oSVersion: String
    val deviceType: String
    val pxRatio: Float
    val deviceHeight: Int
    val deviceWidth: Int
    val mSDKV: Int
    val targetSDKVersion: Float
    val privacyTrackingStatus: Nothing?
    val gAID: String?
    val androidId: String
    val adIdOptedOut: Boolean
    val connectionType: String
    val carriers: String
    val unityParams: String
    val screenSize: String
    /**
     * This is a function, not a val, so the JVM name stays getIsAgeRestrictedUser; a val
     * isAgeRestrictedUser would compile to isAgeRestrictedUser().
     */
    fun getIsAgeRestrictedUser(): Boolean
    val supportsMultipleWindow: Boolean
    /**
     * This is a function for the same reason as getIsAgeRestrictedUser.
     */
    fun getIsLowPowerEnabled(): Boolean
    val supportsMultipleScenes: Nothing?
    val xcodeVersion: Nothing?
    val identifierForVendor: Nothing?
    val userPermissions: String
    val mediationParams: String
    val maxFrameSize: String
    val mraidSupportsString: String
    val sKAdNetworkItems: Nothing?
    val clearTextPermitted: Boolean
    val screenTraits: Nothing?
    val supportedInterfaceSettings: Nothing?
    val iOSAppOnMac: Nothing?
    val macCatalyst: Nothing?
    val aTSSettings: Nothing?
    val permissions: String

    /** Hands the script its RequestParameterManager and reads the advertising id. */
    suspend fun fetchDeviceInfo()
}
