/*
 * Click data for an icon: fallback images, a click-through held as a generic Url whose getValue
 * trims it, and a list of click trackers.
 */
package app.vast;

import java.util.List;
import xml.Element;

public class IconClicks {

    @Element
    private IconClickFallbackImages fallbackImages;

    @Element
    private Url clickThrough;

    @Element("IconClickTracking")
    private List<IconClickTracking> clickTrackings;

    public IconClickFallbackImages getFallbackImages() {
        return fallbackImages;
    }

    public Url getClickThrough() {
        return clickThrough;
    }

    public List<IconClickTracking> getClickTrackings() {
        return clickTrackings;
    }
}
