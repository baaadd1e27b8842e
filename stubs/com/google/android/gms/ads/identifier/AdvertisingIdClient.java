// Stand-in for the play-services advertising-id client (not served from Maven Central): it answers
// the id and the limit-ad-tracking flag from the system properties gaid.id and gaid.limitAdTracking,
// and says "not available" where gaid.id is not set.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException {
        // Unlike Play services, calls on the main thread do not throw here.
        String id = System.getProperty("gaid.id");
        if (id == null) {
            throw new GooglePlayServicesNotAvailableException();
        }
        return new Info(id, Boolean.getBoolean("gaid.limitAdTracking"));
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
