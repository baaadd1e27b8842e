// Stand-in for the Open Measurement SDK's partner (outside code that can't be had).
package com.iab.omid.library.jungroup.adsession;

public final class Partner {
    public final String name;
    public final String version;

    public Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
