// Stand-in for the Open Measurement SDK's activation state (outside code that can't be had).
package com.iab.omid.library.jungroup.a_2;

public final class a {
    /** True once Omid.activate has run. */
    public static boolean a;

    private a() {}
}
