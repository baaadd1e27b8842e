/*
 * Holds one ad entry: four string attributes plus an inline body and a wrapper body, both of which
 * implement AdContent.
 */
package app.vast;

import xml.Attribute;
import xml.Element;

public class Ad {

    @Attribute
    private String id;

    @Attribute
    private String sequence;

    @Attribute
    private String conditionalAd;

    @Attribute
    private String adServingId;

    /**
     * Nothing here makes exactly one of inLine and wrapper set, and either getter can return null,
     * so callers test both.
     */
    @Element
    private InLine inLine;

    @Element
    private Wrapper wrapper;

    public String getAdServingId() {
        return adServingId;
    }

    public String getConditionalAd() {
        return conditionalAd;
    }

    public String getId() {
        return id;
    }

    public InLine getInLine() {
        return inLine;
    }

    public String getSequence() {
        return sequence;
    }

    public Wrapper getWrapper() {
        return wrapper;
    }
}
