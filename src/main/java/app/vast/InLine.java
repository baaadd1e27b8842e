/*
 * Full ad body implementing AdContent. Besides the shared data it adds a title, an ad system,
 * surveys, an ImpressionUrl and ad server settings, which are reachable only through InLine's own
 * getters, so code holding an AdContent must cast to reach them. Every getter, shared or extra,
 * returns its field unchanged, so missing parts are null rather than empty. Unlike Wrapper,
 * getDescription and getCategories here return what was read.
 */
package app.vast;

import java.util.List;
import xml.Element;

public class InLine implements AdContent {

    @Element
    private AdServerSettings adServerSettings;

    @Element
    private Advertiser advertiser;

    @Element
    private Extensions extensions;

    @Element
    private AdTitle adTitle;

    @Element
    private Description description;

    /**
     * Impressions come from repeated Impression elements, while impressionUrl is a separate single
     * element; both can be present, and nothing here merges them.
     */
    @Element("Impression")
    private List<Impression> impressions;

    @Element("Category")
    private List<Category> categories;

    @Element
    private ImpressionUrl impressionUrl;

    @Element
    private AdSystem adSystem;

    @Element("Survey")
    private List<Survey> surveys;

    @Element
    private Pricing pricing;

    @Element("Error")
    private List<VastError> errors;

    @Element
    private ViewableState viewableState;

    @Element
    private Verifications verifications;

    @Element
    private InLineVideoClicks videoClicks;

    @Override
    public Description getDescription() {
        return description;
    }

    @Override
    public Advertiser getAdvertiser() {
        return advertiser;
    }

    @Override
    public Extensions getExtensions() {
        return extensions;
    }

    public ImpressionUrl getImpressionUrl() {
        return impressionUrl;
    }

    public AdSystem getAdSystem() {
        return adSystem;
    }

    @Override
    public List<Impression> getImpressions() {
        return impressions;
    }

    /**
     * Returns the stored list directly, so callers can get null here, whereas Wrapper gives an
     * empty list.
     */
    @Override
    public List<Category> getCategories() {
        return categories;
    }

    @Override
    public List<VastError> getErrors() {
        return errors;
    }

    public List<Survey> getSurveys() {
        return surveys;
    }

    @Override
    public Pricing getPricing() {
        return pricing;
    }

    public AdServerSettings getAdServerSettings() {
        return adServerSettings;
    }

    @Override
    public InLineVideoClicks getVideoClicks() {
        return videoClicks;
    }

    public AdTitle getAdTitle() {
        return adTitle;
    }

    @Override
    public Verifications getVerifications() {
        return verifications;
    }

    @Override
    public ViewableState getViewableState() {
        return viewableState;
    }
}
