/*
 * Provides entry points to the Inneractive ad library: static helpers forward COPPA,
 * child-audience and version calls to InneractiveAdManager, and initialize sets up the library
 * before returning a lazily created singleton. getInstance builds that singleton as an
 * InneractiveSdkImpl. The abstract methods cover ad info, bid tokens, COPPA setting and loading
 * banner, interstitial and rewarded ads.
 */
package ad.sdk;

import android.content.Context;
import android.util.Log;

import ad.impl.InneractiveSdkImpl;

import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.util.IAlog;

import java.util.Map;

import org.json.JSONObject;

public abstract class InneractiveSdk {

    /**
     * Volatile, so a thread that reads a non-null value also sees the object fully constructed.
     */
    public static volatile InneractiveSdk instance;
    public static final Object lock = new Object();

    /**
     * Double-checked locking: the fast path reads the volatile field once into a local and returns
     * without locking; only when it is null does a thread take the lock, re-check and construct,
     * so threads racing on the first call share one instance.
     */
    public static InneractiveSdk getInstance() {
        InneractiveSdk localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = instance = new InneractiveSdkImpl();
                }
            }
        }
        return localInstance;
    }

    public static void applyCoppaAudience() {
        InneractiveAdManager.currentAudienceAppliesToCoppa();
    }

    public static void markChildAudience() {
        InneractiveAdManager.currentAudienceIsAChild();
    }

    public static String getSdkVersion() {
        return InneractiveAdManager.getVersion();
    }

    public static InneractiveSdk initialize(Context context,
                                            String inneractiveAppId,
                                            String mediatorName,
                                            final boolean debugEnabled) {
        // The library is initialized before the mediator name and log level are set and the
        // singleton is returned.
        InneractiveAdManager.initialize(context, inneractiveAppId);
        IAConfigManager.M.t = mediatorName;
        // Debug mode logs everything (verbose); otherwise only warnings and errors.
        IAlog.a = debugEnabled ? Log.VERBOSE : Log.WARN;
        return getInstance();
    }

    public static boolean isChildUser() {
        return InneractiveAdManager.isCurrentUserAChild();
    }

    public abstract AdInfo getAdInfo();

    public abstract AdInfo getAdInfoFor(String token);

    public abstract String getBidToken(UrlListener listener);

    public abstract void loadBanner(String token, JSONObject bid, Map<String, String> meta, BannerLoadListener listener);

    public abstract void loadInterstitial(String token, JSONObject bid, Map<String, String> meta, InterstitialLoadListener listener);

    public abstract void loadRewarded(String token, JSONObject bid, Map<String, String> meta, RewardedLoadListener listener);

    public abstract void setCoppaCompliant(boolean coppaCompliant);

    public abstract boolean isInitialized();
}
