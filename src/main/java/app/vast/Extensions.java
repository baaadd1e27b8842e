/*
 * Collects repeated Extension elements into a list that the getter returns as stored.
 */
package app.vast;

import java.util.List;
import xml.Element;

public class Extensions {

    @Element("Extension")
    private List<Extension> extensions;

    public List<Extension> getExtensions() {
        return extensions;
    }
}
