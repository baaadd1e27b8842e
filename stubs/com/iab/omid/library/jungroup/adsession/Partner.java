// Stand-in for the Open Measurement SDK's partner (outside code that can't be had).
package com.iab.omid.library.jungroup.adsession;

public final class Partner {
    public Partner(String name, String version) {
    }
}
