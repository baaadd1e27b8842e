/*
 * Holds one snapshot of device, network, screen, locale and app attributes as a data class. Most
 * of its constructor fields are mutable, and an operatingSystem code is kept outside the
 * constructor. Kotlin generates equals, hashCode and toString only from constructor parameters, so
 * all three are written by hand to make operatingSystem take part in comparison, hashing and
 * printing. The three methods read the same fields in the same order. Any field added to the class
 * must be added to each of them, or equal objects may stop hashing alike.
 */
package app.survey

/**
 * The parameters up to hardwareAccelerated are var and the rest val. copy() and the componentN
 * functions are still built from the constructor alone, so a copy always starts with
 * operatingSystem back at 0, and the caller must set it again after copying.
 */
internal data class DeviceSpecs(
    var deviceDescription: String,
    var provider: String?,
    var mobileCountryCode: String?,
    var mobileNetworkCode: String?,
    var nfcEnabled: Boolean?,
    var nfcExists: Boolean?,
    var applicationId: String?,
    var operatingSystemVersion: Int,
    var screenHeight: Int?,
    var screenWidth: Int?,
    var manufacturer: String,
    var applicationVersion: String?,
    var connectionType: String?,
    var locale: String?,
    var screenSizeDiagonalInches: Double?,
    var isRoaming: Boolean?,
    var accessibilityEnabled: Boolean?,
    var developerEnabled: Boolean?,
    var installNonMarketApps: Boolean?,
    var hardwareAccelerated: Boolean,
    val userAgent: String?,
    val targetSDK: Int?,
    val board: String?,
    val brand: String?,
    val videoSupport: Boolean,
    val localeList: List<String>,
    val orientation: String,
    val isEmulator: Boolean,
    val architecture: String?,
    val applicationName: String?,
    val applicationBuild: String?
) {

    /**
     * Defaults to 0 and changes only by assignment after construction; nothing here checks its
     * range.
     */
    var operatingSystem: Int = 0

    // operatingSystem is declared in the body, so equality and hashing list every field explicitly
    override fun equals(other: Any?): Boolean {
        // The same instance is equal without comparing any field.
        if (this === other) return true
        // Anything that is not a DeviceSpecs is unequal, null included, since null !is DeviceSpecs
        // is true.
        if (other !is DeviceSpecs) return false
        // Each field is compared with ==, which calls equals and treats two nulls as equal. For
        // screenSizeDiagonalInches, typed Double?, this means two NaN values compare equal and 0.0
        // differs from -0.0, which matches Double.hashCode below. localeList compares element by
        // element in order.
        return deviceDescription == other.deviceDescription &&
                provider == other.provider &&
                mobileCountryCode == other.mobileCountryCode &&
                mobileNetworkCode == other.mobileNetworkCode &&
                nfcEnabled == other.nfcEnabled &&
                nfcExists == other.nfcExists &&
                applicationId == other.applicationId &&
                operatingSystem == other.operatingSystem &&
                operatingSystemVersion == other.operatingSystemVersion &&
                screenHeight == other.screenHeight &&
                screenWidth == other.screenWidth &&
                manufacturer == other.manufacturer &&
                applicationVersion == other.applicationVersion &&
                connectionType == other.connectionType &&
                locale == other.locale &&
                screenSizeDiagonalInches == other.screenSizeDiagonalInches &&
                isRoaming == other.isRoaming &&
                accessibilityEnabled == other.accessibilityEnabled &&
                developerEnabled == other.developerEnabled &&
                installNonMarketApps == other.installNonMarketApps &&
                hardwareAccelerated == other.hardwareAccelerated &&
                userAgent == other.userAgent &&
                targetSDK == other.targetSDK &&
                board == other.board &&
                brand == other.brand &&
                videoSupport == other.videoSupport &&
                localeList == other.localeList &&
                orientation == other.orientation &&
                isEmulator == other.isEmulator &&
                architecture == other.architecture &&
                applicationName == other.applicationName &&
                applicationBuild == other.applicationBuild
    }

    /**
     * Folds each field into result by multiplying by 31 and adding the field's hash, in the same
     * order as equals. A null contributes 0, and Int overflow simply wraps. For example, if
     * deviceDescription hashes to 5 and provider to 7, result is 31*5+7 = 162 after the second
     * step. Most fields are var, so changing one while the object is a HashSet element or HashMap
     * key changes its hash, and lookups for it then miss.
     */
    override fun hashCode(): Int {
        var result = deviceDescription.hashCode()
        result = 31 * result + (provider?.hashCode() ?: 0)
        result = 31 * result + (mobileCountryCode?.hashCode() ?: 0)
        result = 31 * result + (mobileNetworkCode?.hashCode() ?: 0)
        result = 31 * result + (nfcEnabled?.hashCode() ?: 0)
        result = 31 * result + (nfcExists?.hashCode() ?: 0)
        result = 31 * result + (applicationId?.hashCode() ?: 0)
        // Int fields are added directly, so an operatingSystem of 3 adds exactly 3 after the
        // multiply.
        result = 31 * result + operatingSystem
        result = 31 * result + operatingSystemVersion
        result = 31 * result + (screenHeight?.hashCode() ?: 0)
        result = 31 * result + (screenWidth?.hashCode() ?: 0)
        result = 31 * result + manufacturer.hashCode()
        result = 31 * result + (applicationVersion?.hashCode() ?: 0)
        result = 31 * result + (connectionType?.hashCode() ?: 0)
        result = 31 * result + (locale?.hashCode() ?: 0)
        result = 31 * result + (screenSizeDiagonalInches?.hashCode() ?: 0)
        result = 31 * result + (isRoaming?.hashCode() ?: 0)
        result = 31 * result + (accessibilityEnabled?.hashCode() ?: 0)
        result = 31 * result + (developerEnabled?.hashCode() ?: 0)
        result = 31 * result + (installNonMarketApps?.hashCode() ?: 0)
        // Non-null Booleans add 1 or 0. The nullable ones above go through Boolean.hashCode, which
        // yields 1231 for true and 1237 for false. Both agree with equals, because each field is
        // always hashed the same way.
        result = 31 * result + (if (hardwareAccelerated) 1 else 0)
        result = 31 * result + (userAgent?.hashCode() ?: 0)
        result = 31 * result + (targetSDK?.hashCode() ?: 0)
        result = 31 * result + (board?.hashCode() ?: 0)
        result = 31 * result + (brand?.hashCode() ?: 0)
        result = 31 * result + (if (videoSupport) 1 else 0)
        // List.hashCode depends on element order, matching the ordered comparison in equals.
        result = 31 * result + localeList.hashCode()
        result = 31 * result + orientation.hashCode()
        result = 31 * result + (if (isEmulator) 1 else 0)
        result = 31 * result + (architecture?.hashCode() ?: 0)
        result = 31 * result + (applicationName?.hashCode() ?: 0)
        result = 31 * result + (applicationBuild?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field as name=value, including operatingSystem. Nulls print as null, and
     * localeList prints in the list's own bracketed form.
     */
    override fun toString(): String {
        return (
            "DeviceSpecs(" +
                "deviceDescription=$deviceDescription, " +
                "provider=$provider, " +
                "mobileCountryCode=$mobileCountryCode, " +
                "mobileNetworkCode=$mobileNetworkCode, " +
                "nfcEnabled=$nfcEnabled, " +
                "nfcExists=$nfcExists, " +
                "applicationId=$applicationId, " +
                "operatingSystem=$operatingSystem, " +
                "operatingSystemVersion=$operatingSystemVersion, " +
                "screenHeight=$screenHeight, " +
                "screenWidth=$screenWidth, " +
                "manufacturer=$manufacturer, " +
                "applicationVersion=$applicationVersion, " +
                "connectionType=$connectionType, " +
                "locale=$locale, " +
                "screenSizeDiagonalInches=$screenSizeDiagonalInches, " +
                "isRoaming=$isRoaming, " +
                "accessibilityEnabled=$accessibilityEnabled, " +
                "developerEnabled=$developerEnabled, " +
                "installNonMarketApps=$installNonMarketApps, " +
                "hardwareAccelerated=$hardwareAccelerated, " +
                "userAgent=$userAgent, " +
                "targetSDK=$targetSDK, " +
                "board=$board, " +
                "brand=$brand, " +
                "videoSupport=$videoSupport, " +
                "localeList=$localeList, " +
                "orientation=$orientation, " +
                "isEmulator=$isEmulator, " +
                "architecture=$architecture, " +
                "applicationName=$applicationName, " +
                "applicationBuild=$applicationBuild" +
                ")"
            )
    }
}
