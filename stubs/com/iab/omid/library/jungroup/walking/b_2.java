// Stand-in for the Open Measurement SDK's view-tree walker (outside code that can't be had); the
// stand-in walks no views, so nothing posts l and j stays null.
package com.iab.omid.library.jungroup.walking;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.ArrayList;

public final class b_2 {
    public static final b_2 h = new b_2();
    public static final Handler i = new Handler(Looper.getMainLooper());
    public static Handler j;
    public static final Runnable l = () -> { };

    public final ArrayList<View> a = new ArrayList<>();
}
