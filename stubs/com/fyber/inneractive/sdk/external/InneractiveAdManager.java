// Stand-in for the ad network core's entry class (outside code that can't be had): the members that
// ad.sdk and ad.impl call. It keeps the application, app id and audience flags; it asks no server.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public final class InneractiveAdManager {
    private static volatile Context context;
    private static volatile String appId;
    private static volatile Boolean coppaApplies;
    private static volatile boolean child;

    private InneractiveAdManager() {
    }

    public static void initialize(Context context, String appId) {
        InneractiveAdManager.context = context.getApplicationContext();
        InneractiveAdManager.appId = appId;
    }

    public static boolean wasInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getVersion() {
        return "1.0.0";
    }

    public static void currentAudienceAppliesToCoppa() {
        coppaApplies = true;
    }

    public static void setCoppaApplies(boolean applies) {
        coppaApplies = applies;
    }

    /** Null until the host says whether the audience is subject to COPPA. */
    public static Boolean getCoppaApplies() {
        return coppaApplies;
    }

    public static void currentAudienceIsAChild() {
        child = true;
    }

    public static boolean isCurrentUserAChild() {
        return child;
    }
}
