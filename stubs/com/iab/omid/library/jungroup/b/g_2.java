// Stand-in for the Open Measurement SDK's session manager (outside code that can't be had): it holds
// the volume observer that Omid.activate makes.
package com.iab.omid.library.jungroup.b;

public final class g_2 {
    private static final g_2 instance = new g_2();

    public VolumeObserver d;

    public static g_2 a() {
        return instance;
    }
}
