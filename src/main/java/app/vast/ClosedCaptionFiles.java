/*
 * Collects repeated ClosedCaptionFile elements into one list, which the getter returns without
 * copying or null checks.
 */
package app.vast;

import java.util.List;
import xml.Element;

public class ClosedCaptionFiles {

    @Element("ClosedCaptionFile")
    private List<ClosedCaptionFile> closedCaptionFiles;

    public List<ClosedCaptionFile> getClosedCaptionFiles() {
        return closedCaptionFiles;
    }
}
