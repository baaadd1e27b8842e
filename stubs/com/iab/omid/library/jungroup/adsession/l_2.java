// Stand-in for the Open Measurement SDK's session implementation (outside code that can't be had):
// it keeps the session's state (started, finished g, obstructions c, ad view d) and sends its events
// through its publisher e, which records them; nothing is measured.
package com.iab.omid.library.jungroup.adsession;

import android.view.View;
import com.iab.omid.library.jungroup.b.SessionPublisher;
import com.iab.omid.library.jungroup.b.a_2;
import com.iab.omid.library.jungroup.d.d_2;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class l_2 extends AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public final ArrayList<FriendlyObstruction> c = new ArrayList<>();
    public WeakReference<View> d = new WeakReference<>(null);
    public SessionPublisher e;
    public boolean g;
    public boolean started;

    public l_2(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
        e = new SessionPublisher(context.webView);
        a_2.c.a.add(this);
    }

    @Override
    public void a() {
        if (started) {
            return;
        }
        started = true;
        a_2.c.b.add(this);
        e.a("startSession", context.type, configuration.creativeType, configuration.mediaEventsOwner);
    }

    @Override
    public void a(View view, FriendlyObstructionPurpose purpose) {
        if (g) {
            return;
        }
        d_2.a("FriendlyObstruction is null", view);
        for (FriendlyObstruction obstruction : c) {
            if (obstruction.a.get() == view) {
                return;
            }
        }
        c.add(new FriendlyObstruction(view, purpose));
    }

    /** Sets the ad view. */
    public void a(View adView) {
        d = new WeakReference<>(adView);
    }
}
