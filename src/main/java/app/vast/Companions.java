/*
 * Groups Companion entries under an id. The list getter returns the field as is, so it can be null
 * if it was never filled.
 */
package app.vast;

import java.util.List;
import xml.Attribute;
import xml.Element;

public class Companions {

    @Attribute
    private String id;

    @Element("Companion")
    private List<Companion> companions;

    public List<Companion> getCompanions() {
        return companions;
    }

    public String getId() {
        return id;
    }
}
