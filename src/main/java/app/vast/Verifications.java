/*
 * Collects repeated Verification elements into a list that the getter returns without copying.
 */
package app.vast;

import java.util.List;
import xml.Element;

public class Verifications {

    @Element("Verification")
    private List<Verification> verifications;

    public List<Verification> getVerifications() {
        return verifications;
    }
}
