/*
 * Describes one companion: size and slot attributes kept as raw strings, an optional
 * click-through, alt text and ad parameters, a list of click trackers, lists of static, HTML and
 * iframe resources, and tracking events. The fields are private and have no setters, so they stay
 * null unless filled by reflection through their annotations. Every getter returns its field
 * unchanged, null included. A caller choosing what to render reads the three resource lists and
 * must handle any of them being null or empty.
 */
package app.vast;

import java.util.List;
import xml.Attribute;
import xml.Element;

public class Companion {

    @Attribute
    private String id;

    /**
     * Sizes stay strings here; a caller that needs pixel values must parse them and handle null or
     * non-numeric text.
     */
    @Attribute
    private String width;

    @Attribute
    private String height;

    @Attribute
    private String assetWidth;

    @Attribute
    private String assetHeight;

    @Attribute
    private String expandedWidth;

    @Attribute
    private String expandedHeight;

    @Attribute
    private String adSlotId;

    @Attribute
    private String apiFramework;

    @Attribute
    private String contentType;

    @Attribute
    private String creativeType;

    @Element
    private ClickThrough clickThrough;

    @Element
    private AltText altText;

    @Element("CompanionClickTracking")
    private List<CompanionClickTracking> companionClickTrackings;

    @Element
    private AdParameters adParameters;

    @Element("StaticResource")
    private List<StaticResource> staticResources;

    @Element("HTMLResource")
    private List<HtmlResource> htmlResources;

    @Element("IFrameResource")
    private List<IFrameResource> iFrameResources;

    @Element
    private TrackingEvents trackingEvents;

    public AdParameters getAdParameters() {
        return adParameters;
    }

    public String getApiFramework() {
        return apiFramework;
    }

    public ClickThrough getClickThrough() {
        return clickThrough;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getAssetHeight() {
        return assetHeight;
    }

    public String getAssetWidth() {
        return assetWidth;
    }

    public AltText getAltText() {
        return altText;
    }

    public List<CompanionClickTracking> getCompanionClickTrackings() {
        return companionClickTrackings;
    }

    public String getExpandedHeight() {
        return expandedHeight;
    }

    public String getExpandedWidth() {
        return expandedWidth;
    }

    public String getWidth() {
        return width;
    }

    public List<HtmlResource> getHtmlResources() {
        return htmlResources;
    }

    public String getHeight() {
        return height;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public List<StaticResource> getStaticResources() {
        return staticResources;
    }

    public TrackingEvents getTrackingEvents() {
        return trackingEvents;
    }

    /**
     * Exposes the id attribute under a getter named differently from the getId of other classes.
     */
    public String getCompanionId() {
        return id;
    }

    public List<IFrameResource> getIFrameResources() {
        return iFrameResources;
    }
}
