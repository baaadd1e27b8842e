// Stand-in for the Open Measurement SDK's VAST properties (outside code that can't be had).
package com.iab.omid.library.jungroup.adsession.media;

public final class VastProperties {
    public final boolean isSkippable;
    public final Float skipOffset;

    public VastProperties(boolean isSkippable, Float skipOffset) {
        this.isSkippable = isSkippable;
        this.skipOffset = skipOffset;
    }
}
