/*
 * Collects repeated Tracking elements into one list that the getter returns as stored.
 */
package app.vast;

import java.util.List;
import xml.Element;

public class TrackingEvents {

    @Element("Tracking")
    private List<Tracking> trackings;

    public List<Tracking> getTrackings() {
        return trackings;
    }
}
