/*
 * One fallback image for an icon click: width and height strings, an optional click-through and a
 * list of static resources. Nothing parses the sizes, and each getter returns its field unchanged,
 * null included.
 */
package app.vast;

import java.util.List;
import xml.Attribute;
import xml.Element;

public class IconClickFallbackImage {

    @Attribute
    private String width;

    @Attribute
    private String height;

    @Element
    private ClickThrough clickThrough;

    @Element("StaticResource")
    private List<StaticResource> staticResources;

    public ClickThrough getClickThrough() {
        return clickThrough;
    }

    public String getHeight() {
        return height;
    }

    public List<StaticResource> getStaticResources() {
        return staticResources;
    }

    public String getWidth() {
        return width;
    }
}
