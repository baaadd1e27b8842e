package ad.device;

import android.content.pm.PackageManager;

import ad.bridge.ExposedProperty;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONException;

/**
 * Redeclares every DeviceInfo2 property with ExposedProperty, so the annotation is present
 * directly on this interface's methods. It also adds one suspending fetch. Getters typed Void can
 * only return null.
 */
public interface SuspendDeviceInfo extends DeviceInfo2 {

    @Override
    @ExposedProperty
    String getUID();

    @Override
    @ExposedProperty
    String getDevice();

    @Override
    @ExposedProperty
    String getDeviceModel();

    @Override
    @ExposedProperty
    String getDeviceBrand();

    @Override
    @ExposedProperty
    String getDeviceFingerPrint();

    @Override
    @ExposedProperty
    String getDeviceManufacturer();

    @Override
    @ExposedProperty
    String getDeviceProduct();

    @Override
    @ExposedProperty
    String getDistributorID();

    @Override
    @ExposedProperty
    String getPersistentID();

    @Override
    @ExposedProperty
    String getSDKVersion();

    /**
     * Can throw when the package lookup fails, so callers must handle NameNotFoundException.
     */
    @Override
    @ExposedProperty
    String getBundleVersion() throws PackageManager.NameNotFoundException;

    @Override
    @ExposedProperty
    String getBundleID();

    @Override
    @ExposedProperty
    String getPlatform();

    @Override
    @ExposedProperty
    String getOSVersion();

    @Override
    @ExposedProperty
    String getDeviceType();

    @Override
    @ExposedProperty
    float getPxRatio();

    @Override
    @ExposedProperty
    int getDeviceHeight();

    @Override
    @ExposedProperty
    int getDeviceWidth();

    @Override
    @ExposedProperty
    int getMSDKV();

    @Override
    @ExposedProperty
    float getTargetSDKVersion();

    @Override
    @ExposedProperty
    Void getPrivacyTrackingStatus();

    @Override
    @ExposedProperty
    String getGAID();

    @Override
    @ExposedProperty
    String getAndroidId();

    @Override
    @ExposedProperty
    boolean getAdIdOptedOut();

    @Override
    @ExposedProperty
    String getConnectionType();

    /**
     * This and the other JSON-backed getters can throw JSONException while building their string.
     */
    @Override
    @ExposedProperty
    String getCarriers() throws JSONException;

    @Override
    @ExposedProperty
    String getUnityParams() throws JSONException;

    @Override
    @ExposedProperty
    String getScreenSize() throws JSONException;

    @Override
    @ExposedProperty
    boolean getIsAgeRestrictedUser();

    @Override
    @ExposedProperty
    boolean getSupportsMultipleWindow();

    @Override
    @ExposedProperty
    boolean getIsLowPowerEnabled();

    @Override
    @ExposedProperty
    Void getSupportsMultipleScenes();

    @Override
    @ExposedProperty
    Void getXcodeVersion();

    @Override
    @ExposedProperty
    Void getIdentifierForVendor();

    @Override
    @ExposedProperty
    String getUserPermissions() throws JSONException;

    @Override
    @ExposedProperty
    String getMediationParams() throws JSONException;

    @Override
    @ExposedProperty
    String getMaxFrameSize() throws JSONException;

    @Override
    @ExposedProperty
    String getMraidSupportsString();

    @Override
    @ExposedProperty
    Void getSKAdNetworkItems();

    @Override
    @ExposedProperty
    boolean getClearTextPermitted();

    @Override
    @ExposedProperty
    Void getScreenTraits();

    @Override
    @ExposedProperty
    Void getSupportedInterfaceSettings();

    @Override
    @ExposedProperty
    Void getIOSAppOnMac();

    @Override
    @ExposedProperty
    Void getMacCatalyst();

    @Override
    @ExposedProperty
    Void getATSSettings();

    @Override
    @ExposedProperty
    String getPermissions();

    /**
     * Suspend function. It returns a result or a suspension marker, and completes through the
     * continuation.
     */
    Object fetchDeviceInfo(Continuation<? super Unit> continuation);
}
