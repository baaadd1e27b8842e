// Stand-in for the Open Measurement SDK's media events (outside code that can't be had): they are
// recorded through the session's publisher (a.e).
package com.iab.omid.library.jungroup.adsession.media;

import com.iab.omid.library.jungroup.adsession.AdSession;
import com.iab.omid.library.jungroup.adsession.l_2;
import com.iab.omid.library.jungroup.d.d_2;

public final class MediaEvents {
    public final l_2 a;

    private MediaEvents(l_2 session) {
        a = session;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        d_2.a("AdSession is null", adSession);
        return new MediaEvents((l_2) adSession);
    }

    /** Playback started at the given volume. */
    public void a(float volume) {
        d_2.a(a);
        a.e.a("start", volume);
    }

    /** The user clicked. */
    public void a() {
        d_2.a(a);
        a.e.a("adUserInteraction", "click");
    }
}
