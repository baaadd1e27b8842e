/*
 * Describes one creative: id, adId, sequence and apiFramework attributes as strings, a list of
 * UniversalAdId entries, and optional linear, non-linear, companion and extension parts. Getters
 * return their fields unchanged, so any part missing from the source stays null, and callers find
 * the part they need by checking for null.
 */
package app.vast;

import java.util.List;
import xml.Attribute;
import xml.Element;

public class Creative {

    @Attribute
    private String id;

    @Attribute
    private String adId;

    /**
     * Sequence is kept as text, so ordering creatives by it requires parsing.
     */
    @Attribute
    private String sequence;

    @Attribute
    private String apiFramework;

    @Element("UniversalAdId")
    private List<UniversalAdId> universalAdIds;

    @Element
    private NonLinearAds nonLinearAds;

    @Element
    private Linear linear;

    @Element
    private AdExtensions adExtensions;

    @Element
    private Companions companions;

    public String getAdId() {
        return adId;
    }

    public String getApiFramework() {
        return apiFramework;
    }

    public Companions getCompanions() {
        return companions;
    }

    public NonLinearAds getNonLinearAds() {
        return nonLinearAds;
    }

    public String getId() {
        return id;
    }

    public Linear getLinear() {
        return linear;
    }

    public AdExtensions getAdExtensions() {
        return adExtensions;
    }

    public String getSequence() {
        return sequence;
    }

    public List<UniversalAdId> getUniversalAdIds() {
        return universalAdIds;
    }
}
