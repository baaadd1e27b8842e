/*
 * Viewability trackers under a vendor attribute, split into three lists for viewable, not-viewable
 * and undetermined outcomes. Each list is filled from its own repeated element, returned as stored
 * and may be null.
 */
package app.vast;

import java.util.List;
import xml.Attribute;
import xml.Element;

public class ViewableState {

    @Attribute
    private String vendor;

    @Element("Viewable")
    private List<Viewable> viewable;

    @Element("NotViewable")
    private List<NotViewable> notViewable;

    @Element("ViewUndetermined")
    private List<ViewUndetermined> viewUndetermined;

    public String getVendor() {
        return vendor;
    }

    public List<NotViewable> getNotViewable() {
        return notViewable;
    }

    public List<ViewUndetermined> getViewUndetermined() {
        return viewUndetermined;
    }

    public List<Viewable> getViewable() {
        return viewable;
    }
}
