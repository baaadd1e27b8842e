/*
 * Holds the list of IconClickFallbackImage entries read from repeated elements and returns it as
 * stored.
 */
package app.vast;

import java.util.List;
import xml.Element;

public class IconClickFallbackImages {

    @Element("IconClickFallbackImage")
    private List<IconClickFallbackImage> fallbackImages;

    public List<IconClickFallbackImage> getFallbackImages() {
        return fallbackImages;
    }
}
