// Stand-in for the Open Measurement SDK (outside code that can't be had): activation only sets the
// flag that sessions check and keeps the context; nothing is measured.
package com.iab.omid.library.jungroup;

import android.content.Context;

public final class Omid {
    private Omid() {}

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        com.iab.omid.library.jungroup.b.g_2.a().d =
                new com.iab.omid.library.jungroup.b.VolumeObserver(context.getApplicationContext());
        com.iab.omid.library.jungroup.a_2.a.a = true;
    }
}
