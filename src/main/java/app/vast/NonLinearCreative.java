/*
 * Pairs one HTML resource with tracking events for a non-linear item; either getter may return
 * null.
 */
package app.vast;

import xml.Element;

public class NonLinearCreative {

    @Element
    private HtmlResource htmlResource;

    @Element
    private TrackingEvents trackingEvents;

    public HtmlResource getHtmlResource() {
        return htmlResource;
    }

    public TrackingEvents getTrackingEvents() {
        return trackingEvents;
    }
}
