/*
 * Linear part of a creative: duration, ad parameters, media files, tracking events, video clicks
 * and icons, plus a skipOffset attribute. skipOffset stays raw text, so a caller that needs a
 * number must parse it and handle null when the attribute is missing.
 */
package app.vast;

import xml.Attribute;
import xml.Element;

public class Linear {

    @Element
    private Duration duration;

    @Element
    private AdParameters adParameters;

    @Element
    private MediaFiles mediaFiles;

    @Element
    private TrackingEvents trackingEvents;

    @Element
    private VideoClicks videoClicks;

    @Element
    private Icons icons;

    @Attribute
    private String skipOffset;

    public AdParameters getAdParameters() {
        return adParameters;
    }

    public Duration getDuration() {
        return duration;
    }

    public Icons getIcons() {
        return icons;
    }

    public MediaFiles getMediaFiles() {
        return mediaFiles;
    }

    public String getSkipOffset() {
        return skipOffset;
    }

    public TrackingEvents getTrackingEvents() {
        return trackingEvents;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }
}
