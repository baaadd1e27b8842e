/*
 * Root of the parsed response: a version attribute, top-level errors, the list of ads and an
 * optional tagline. Getters return their fields unchanged, so a response with no ads may give a
 * null list instead of an empty one.
 */
package app.vast;

import java.util.List;
import xml.Attribute;
import xml.Element;

public class VastResponse {

    @Attribute
    private String version;

    @Element("Error")
    private List<VastError> errors;

    @Element("Ad")
    private List<Ad> ads;

    @Element
    private Tagline tagline;

    public List<Ad> getAds() {
        return ads;
    }

    public List<VastError> getErrors() {
        return errors;
    }

    public Tagline getTagline() {
        return tagline;
    }

    public String getVersion() {
        return version;
    }
}
