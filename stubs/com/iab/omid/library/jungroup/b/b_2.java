// Stand-in for the Open Measurement SDK's device state (outside code that can't be had).
package com.iab.omid.library.jungroup.b;

public final class b_2 {
    public static final b_2 d = new b_2();

    public boolean a;
    public boolean b;
    public Object c;
}
