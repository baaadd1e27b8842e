/*
 * Collects repeated Icon elements into one list returned as stored.
 */
package app.vast;

import java.util.List;
import xml.Element;

public class Icons {

    @Element("Icon")
    private List<Icon> icons;

    public List<Icon> getIcons() {
        return icons;
    }
}
