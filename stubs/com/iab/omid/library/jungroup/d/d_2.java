// Stand-in for the Open Measurement SDK's argument and state checks (outside code that can't be had).
package com.iab.omid.library.jungroup.d;

import com.iab.omid.library.jungroup.adsession.l_2;

public final class d_2 {
    private d_2() {}

    public static void a(String message, Object value) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /** A session's events are taken only between its start and its finish. */
    public static void a(l_2 session) {
        if (!session.started) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (session.g) {
            throw new IllegalStateException("AdSession is finished");
        }
    }
}
