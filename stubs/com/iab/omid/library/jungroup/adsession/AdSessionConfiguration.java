// Stand-in for the Open Measurement SDK's session configuration (outside code that can't be had).
package com.iab.omid.library.jungroup.adsession;

public final class AdSessionConfiguration {
    public final CreativeType creativeType;
    public final Owner mediaEventsOwner;

    private AdSessionConfiguration(CreativeType creativeType, Owner mediaEventsOwner) {
        this.creativeType = creativeType;
        this.mediaEventsOwner = mediaEventsOwner;
    }

    public static AdSessionConfiguration a(CreativeType creativeType, ImpressionType impressionType,
            Owner impressionOwner, Owner mediaEventsOwner) {
        return new AdSessionConfiguration(creativeType, mediaEventsOwner);
    }
}
