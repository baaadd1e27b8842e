/*
 * Declares the device and app properties an implementation must report, each as a no-argument
 * getter carrying MethodMarker, with screen metrics as int or float and flags as boolean. The
 * interface holds no state and needs no call order, and SuspendDeviceInfo extends it by
 * redeclaring every getter.
 */
package ad.device;

import android.content.pm.PackageManager;

import annotations2.MethodMarker;

import org.json.JSONException;

public interface DeviceProperties {

    @MethodMarker
    String getUID();

    @MethodMarker
    String getDevice();

    @MethodMarker
    String getDeviceModel();

    @MethodMarker
    String getDeviceBrand();

    @MethodMarker
    String getDeviceFingerPrint();

    @MethodMarker
    String getDeviceManufacturer();

    @MethodMarker
    String getDeviceProduct();

    @MethodMarker
    String getDistributorID();

    @MethodMarker
    String getPersistentID();

    @MethodMarker
    String getSDKVersion();

    /**
     * Callers must handle NameNotFoundException, which PackageManager raises when a package name
     * is not found.
     */
    @MethodMarker
    String getBundleVersion() throws PackageManager.NameNotFoundException;

    @MethodMarker
    String getBundleID();

    @MethodMarker
    String getPlatform();

    @MethodMarker
    String getOSVersion();

    @MethodMarker
    String getDeviceType();

    @MethodMarker
    float getPxRatio();

    @MethodMarker
    int getDeviceHeight();

    @MethodMarker
    int getDeviceWidth();

    @MethodMarker
    int getMSDKV();

    @MethodMarker
    float getTargetSDKVersion();

    /**
     * Declared as Void, so an implementation can only return null; the same holds for the other
     * Void getters below.
     */
    @MethodMarker
    Void getPrivacyTrackingStatus();

    @MethodMarker
    String getGAID();

    @MethodMarker
    String getAndroidId();

    @MethodMarker
    boolean getAdIdOptedOut();

    @MethodMarker
    String getConnectionType();

    /**
     * Declares JSONException, so an implementation may build this string with org.json and let its
     * errors reach the caller.
     */
    @MethodMarker
    String getCarriers() throws JSONException;

    @MethodMarker
    String getUnityParams() throws JSONException;

    @MethodMarker
    String getScreenSize() throws JSONException;

    @MethodMarker
    boolean getIsAgeRestrictedUser();

    @MethodMarker
    boolean getSupportsMultipleWindow();

    @MethodMarker
    boolean getIsLowPowerEnabled();

    @MethodMarker
    Void getSupportsMultipleScenes();

    @MethodMarker
    Void getXcodeVersion();

    @MethodMarker
    Void getIdentifierForVendor();

    @MethodMarker
    String getUserPermissions() throws JSONException;

    @MethodMarker
    String getMediationParams() throws JSONException;

    @MethodMarker
    String getMaxFrameSize() throws JSONException;

    @MethodMarker
    String getMraidSupportsString();

    @MethodMarker
    Void getSKAdNetworkItems();

    @MethodMarker
    boolean getClearTextPermitted();

    @MethodMarker
    Void getScreenTraits();

    @MethodMarker
    Void getSupportedInterfaceSettings();

    @MethodMarker
    Void getIOSAppOnMac();

    @MethodMarker
    Void getMacCatalyst();

    @MethodMarker
    Void getATSSettings();

    @MethodMarker
    String getPermissions();
}
