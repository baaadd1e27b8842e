/*
 * Click data for a linear creative: one click-through with an id and a URL, and lists of
 * click-tracking and custom-click entries, all returned as stored and possibly null.
 */
package app.vast;

import java.util.List;
import xml.Element;

public class VideoClicks {

    @Element
    private VideoClickThrough clickThrough;

    @Element("ClickTracking")
    private List<ClickTracking> clickTrackings;

    @Element("CustomClick")
    private List<CustomClick> customClicks;

    public VideoClickThrough getClickThrough() {
        return clickThrough;
    }

    public List<ClickTracking> getClickTrackings() {
        return clickTrackings;
    }

    public List<CustomClick> getCustomClicks() {
        return customClicks;
    }
}
