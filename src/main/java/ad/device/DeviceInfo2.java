package ad.device;

import android.content.pm.PackageManager;

import ad.bridge.ExposedProperty;

import org.json.JSONException;

/**
 * Device and app properties marked ExposedProperty. Getters typed Void can only return null.
 */
public interface DeviceInfo2 {

    @ExposedProperty
    String getUID();

    @ExposedProperty
    String getDevice();

    @ExposedProperty
    String getDeviceModel();

    @ExposedProperty
    String getDeviceBrand();

    @ExposedProperty
    String getDeviceFingerPrint();

    @ExposedProperty
    String getDeviceManufacturer();

    @ExposedProperty
    String getDeviceProduct();

    @ExposedProperty
    String getDistributorID();

    @ExposedProperty
    String getPersistentID();

    @ExposedProperty
    String getSDKVersion();

    /**
     * Throws when the package cannot be found.
     */
    @ExposedProperty
    String getBundleVersion() throws PackageManager.NameNotFoundException;

    @ExposedProperty
    String getBundleID();

    @ExposedProperty
    String getPlatform();

    @ExposedProperty
    String getOSVersion();

    @ExposedProperty
    String getDeviceType();

    @ExposedProperty
    float getPxRatio();

    @ExposedProperty
    int getDeviceHeight();

    @ExposedProperty
    int getDeviceWidth();

    @ExposedProperty
    int getMSDKV();

    @ExposedProperty
    float getTargetSDKVersion();

    @ExposedProperty
    Void getPrivacyTrackingStatus();

    @ExposedProperty
    String getGAID();

    @ExposedProperty
    String getAndroidId();

    @ExposedProperty
    boolean getAdIdOptedOut();

    @ExposedProperty
    String getConnectionType();

    /**
     * This and the other string getters that declare JSONException build their value as JSON.
     */
    @ExposedProperty
    String getCarriers() throws JSONException;

    @ExposedProperty
    String getUnityParams() throws JSONException;

    @ExposedProperty
    String getScreenSize() throws JSONException;

    @ExposedProperty
    boolean getIsAgeRestrictedUser();

    @ExposedProperty
    boolean getSupportsMultipleWindow();

    @ExposedProperty
    boolean getIsLowPowerEnabled();

    @ExposedProperty
    Void getSupportsMultipleScenes();

    @ExposedProperty
    Void getXcodeVersion();

    @ExposedProperty
    Void getIdentifierForVendor();

    @ExposedProperty
    String getUserPermissions() throws JSONException;

    @ExposedProperty
    String getMediationParams() throws JSONException;

    @ExposedProperty
    String getMaxFrameSize() throws JSONException;

    @ExposedProperty
    String getMraidSupportsString();

    @ExposedProperty
    Void getSKAdNetworkItems();

    @ExposedProperty
    boolean getClearTextPermitted();

    @ExposedProperty
    Void getScreenTraits();

    @ExposedProperty
    Void getSupportedInterfaceSettings();

    @ExposedProperty
    Void getIOSAppOnMac();

    @ExposedProperty
    Void getMacCatalyst();

    @ExposedProperty
    Void getATSSettings();

    @ExposedProperty
    String getPermissions();
}
