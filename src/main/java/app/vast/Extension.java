/*
 * One extension entry: a type attribute and an optional Verifications block, both returned as
 * stored.
 */
package app.vast;

import xml.Attribute;
import xml.Element;

public class Extension {

    @Attribute
    private String type;

    @Element
    private Verifications verifications;

    public Verifications getVerifications() {
        return verifications;
    }

    public String getType() {
        return type;
    }
}
