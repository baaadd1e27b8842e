/*
 * Extends DeviceProperties by redeclaring each of its getters with an identical signature and
 * throws clause, adding @Override and MethodMarker to each. Because every declaration matches the
 * parent, any implementation of this interface also serves where a DeviceProperties is expected.
 * The only new member is fetchDeviceInfo.
 */
package ad.device;

import android.content.pm.PackageManager;

import annotations2.MethodMarker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONException;

/**
 * Redeclares every DeviceProperties property with ExposedProperty, so the annotation is present
 * directly on this interface's methods. It also adds one suspending fetch. Getters typed Void can
 * only return null.
 */
public interface SuspendDeviceInfo extends DeviceProperties {

    @Override
    @MethodMarker
    String getUID();

    @Override
    @MethodMarker
    String getDevice();

    @Override
    @MethodMarker
    String getDeviceModel();

    @Override
    @MethodMarker
    String getDeviceBrand();

    @Override
    @MethodMarker
    String getDeviceFingerPrint();

    @Override
    @MethodMarker
    String getDeviceManufacturer();

    @Override
    @MethodMarker
    String getDeviceProduct();

    @Override
    @MethodMarker
    String getDistributorID();

    @Override
    @MethodMarker
    String getPersistentID();

    @Override
    @MethodMarker
    String getSDKVersion();

    /**
     * The throws clause matches the parent's exactly; an override may narrow a checked exception
     * list but never widen it, so adding a new checked exception here would not compile.
     */
    @Override
    @MethodMarker
    String getBundleVersion() throws PackageManager.NameNotFoundException;

    @Override
    @MethodMarker
    String getBundleID();

    @Override
    @MethodMarker
    String getPlatform();

    @Override
    @MethodMarker
    String getOSVersion();

    @Override
    @MethodMarker
    String getDeviceType();

    @Override
    @MethodMarker
    float getPxRatio();

    @Override
    @MethodMarker
    int getDeviceHeight();

    @Override
    @MethodMarker
    int getDeviceWidth();

    @Override
    @MethodMarker
    int getMSDKV();

    @Override
    @MethodMarker
    float getTargetSDKVersion();

    @Override
    @MethodMarker
    Void getPrivacyTrackingStatus();

    @Override
    @MethodMarker
    String getGAID();

    @Override
    @MethodMarker
    String getAndroidId();

    @Override
    @MethodMarker
    boolean getAdIdOptedOut();

    @Override
    @MethodMarker
    String getConnectionType();

    /**
     * Keeps the parent's JSONException, so callers through either interface handle the same
     * checked exception.
     */
    @Override
    @MethodMarker
    String getCarriers() throws JSONException;

    @Override
    @MethodMarker
    String getUnityParams() throws JSONException;

    @Override
    @MethodMarker
    String getScreenSize() throws JSONException;

    @Override
    @MethodMarker
    boolean getIsAgeRestrictedUser();

    @Override
    @MethodMarker
    boolean getSupportsMultipleWindow();

    @Override
    @MethodMarker
    boolean getIsLowPowerEnabled();

    @Override
    @MethodMarker
    Void getSupportsMultipleScenes();

    @Override
    @MethodMarker
    Void getXcodeVersion();

    @Override
    @MethodMarker
    Void getIdentifierForVendor();

    @Override
    @MethodMarker
    String getUserPermissions() throws JSONException;

    @Override
    @MethodMarker
    String getMediationParams() throws JSONException;

    @Override
    @MethodMarker
    String getMaxFrameSize() throws JSONException;

    @Override
    @MethodMarker
    String getMraidSupportsString();

    @Override
    @MethodMarker
    Void getSKAdNetworkItems();

    @Override
    @MethodMarker
    boolean getClearTextPermitted();

    @Override
    @MethodMarker
    Void getScreenTraits();

    @Override
    @MethodMarker
    Void getSupportedInterfaceSettings();

    @Override
    @MethodMarker
    Void getIOSAppOnMac();

    @Override
    @MethodMarker
    Void getMacCatalyst();

    @Override
    @MethodMarker
    Void getATSSettings();

    @Override
    @MethodMarker
    String getPermissions();

    /**
     * Uses the Kotlin coroutine convention: the caller passes a Continuation that receives the
     * Unit result, and the returned Object is either that result or the coroutine suspension
     * marker.
     */
    Object fetchDeviceInfo(Continuation<? super Unit> continuation);
}
