// Stand-in for the Open Measurement SDK's ad events (outside code that can't be had): they are
// recorded through the session's publisher.
package com.iab.omid.library.jungroup.adsession;

import com.iab.omid.library.jungroup.adsession.media.VastProperties;
import com.iab.omid.library.jungroup.d.d_2;

public final class AdEvents {
    private final l_2 session;

    private AdEvents(l_2 session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        d_2.a("AdSession is null", adSession);
        return new AdEvents((l_2) adSession);
    }

    public void loaded(VastProperties properties) {
        d_2.a(session);
        session.e.a("loaded", properties.isSkippable, properties.skipOffset);
    }

    /** The impression. */
    public void a() {
        d_2.a(session);
        session.e.a("impressionOccurred");
    }
}
