// Stand-in for the Open Measurement SDK's volume observer (outside code that can't be had); the
// stand-in never registers it, so it observes nothing.
package com.iab.omid.library.jungroup.b;

import android.content.Context;
import android.database.ContentObserver;

public final class VolumeObserver extends ContentObserver {
    public final Context a;

    public VolumeObserver(Context context) {
        super(null);
        a = context;
    }
}
