/*
 * Describes the device, app and targeting data reported for ads, such as ids, screen size, carrier
 * and keywords. Its last two methods look values up by token, and several of its getters are
 * marked deprecated.
 */
package ad.sdk;

import com.fyber.inneractive.sdk.config.global.s_2;

import java.util.List;

import org.json.JSONObject;

public interface AdInfo {
    String getSdkVersion();

    String getAdvertisingId();

    String getPlatform();

    @Deprecated
    String getDeviceId();

    String getOsVersion();

    boolean isTablet();

    String getLanguage();

    @Deprecated
    String getBundleId();

    @Deprecated
    String getAppName();

    String getAppBundleId();

    @Deprecated
    String getUserAgent();

    Boolean getCoppaFlag();

    String getDeviceModel();

    int getHeight();

    int getWidth();

    int getOrientation();

    List<String> getPermissions();

    String getMediationParams();

    String getCarrierName();

    String getConnectionType();

    List<Integer> getAdSizes();

    List<Integer> getFrameSizes();

    List<String> getKeywords();

    JSONObject getExtras();

    /**
     * Returns the library type s_2 for the given token.
     */
    s_2 getAdConfig(String token);

    com.fyber.inneractive.sdk.dv.g_2 getVideoSettings(String token);
}
