/*
 * Describes one icon: placement, size, timing and type attributes held as raw strings, three
 * resource lists (static, iframe and HTML), click handling in IconClicks, and view trackers.
 * Getters return their fields unchanged. Text normalization happens only inside the nested
 * resource and tracker classes, so the attribute values read here are untrimmed and may be null.
 */
package app.vast;

import java.util.List;
import xml.Attribute;
import xml.Element;

public class Icon {

    @Attribute
    private String program;

    @Attribute
    private String width;

    @Attribute
    private String height;

    /**
     * Positions stay strings because nothing here parses them; a caller converting them must
     * handle null and non-numeric text.
     */
    @Attribute
    private String xPosition;

    @Attribute
    private String yPosition;

    /**
     * Duration and offset are also unparsed text, so any conversion of their time format is left
     * to the caller.
     */
    @Attribute
    private String duration;

    @Attribute
    private String offset;

    @Attribute
    private String apiFramework;

    @Attribute
    private String pxRatio;

    @Attribute
    private String creativeType;

    @Attribute
    private String iconCode;

    @Element("StaticResource")
    private List<StaticResource> staticResources;

    @Element("IFrameResource")
    private List<IFrameResource> iFrameResources;

    @Element("HTMLResource")
    private List<HtmlResource> htmlResources;

    @Element
    private IconClicks iconClicks;

    @Element("IconViewTracking")
    private List<IconViewTracking> iconViewTrackings;

    public String getCreativeType() {
        return creativeType;
    }

    public String getApiFramework() {
        return apiFramework;
    }

    public String getDuration() {
        return duration;
    }

    public String getHeight() {
        return height;
    }

    public String getIconCode() {
        return iconCode;
    }

    public List<HtmlResource> getHtmlResources() {
        return htmlResources;
    }

    public List<IFrameResource> getIFrameResources() {
        return iFrameResources;
    }

    public IconClicks getIconClicks() {
        return iconClicks;
    }

    public List<IconViewTracking> getIconViewTrackings() {
        return iconViewTrackings;
    }

    public String getOffset() {
        return offset;
    }

    public String getProgram() {
        return program;
    }

    public String getPxRatio() {
        return pxRatio;
    }

    public List<StaticResource> getStaticResources() {
        return staticResources;
    }

    public String getWidth() {
        return width;
    }

    public String getXPosition() {
        return xPosition;
    }

    public String getYPosition() {
        return yPosition;
    }
}
