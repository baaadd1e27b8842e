// Stand-in for the Open Measurement SDK's record of a friendly obstruction (outside code that can't be had).
package com.iab.omid.library.jungroup.adsession;

import android.view.View;
import java.lang.ref.WeakReference;

public final class FriendlyObstruction {
    public final WeakReference<View> a;
    public final FriendlyObstructionPurpose purpose;

    public FriendlyObstruction(View view, FriendlyObstructionPurpose purpose) {
        a = new WeakReference<>(view);
        this.purpose = purpose;
    }
}
