/*
 * Alternative ad body to InLine, implementing AdContent. It carries a tag URI, three policy
 * attributes kept as raw strings, blocked categories, and the impressions, errors, pricing,
 * extensions, verifications, viewability and video clicks it shares with InLine. Two AdContent
 * methods read no field: getDescription always returns null and getCategories always returns an
 * empty immutable list, so shared code must not assume a Description exists and must not add to
 * the returned categories.
 */
package app.vast;

import java.util.Collections;
import java.util.List;
import xml.Attribute;
import xml.Element;

public class Wrapper implements AdContent {

    /**
     * These attributes are not converted to booleans; callers comparing them must handle null and
     * the exact text.
     */
    @Attribute
    private String fallbackOnNoAd;

    @Attribute
    private String followAdditionalWrappers;

    @Attribute
    private String allowMultipleAds;

    @Element
    private VastAdTagUri vastAdTagUri;

    @Element
    private Advertiser advertiser;

    @Element("BlockedAdCategories")
    private List<BlockedAdCategory> blockedAdCategories;

    @Element
    private Extensions extensions;

    @Element
    private Pricing pricing;

    @Element("Impression")
    private List<Impression> impressions;

    @Element("Error")
    private List<VastError> errors;

    @Element
    private ViewableState viewableState;

    @Element
    private Verifications verifications;

    @Element
    private InLineVideoClicks videoClicks;

    @Override
    public ViewableState getViewableState() {
        return viewableState;
    }

    @Override
    public Verifications getVerifications() {
        return verifications;
    }

    @Override
    public Advertiser getAdvertiser() {
        return advertiser;
    }

    @Override
    public Extensions getExtensions() {
        return extensions;
    }

    @Override
    public Description getDescription() {
        return null;
    }

    /**
     * Wrapper alone exposes the tag URI, so code holding an AdContent needs a cast to reach it.
     */
    public VastAdTagUri getVastAdTagUri() {
        return vastAdTagUri;
    }

    public String getAllowMultipleAds() {
        return allowMultipleAds;
    }

    public String getFallbackOnNoAd() {
        return fallbackOnNoAd;
    }

    public String getFollowAdditionalWrappers() {
        return followAdditionalWrappers;
    }

    public List<BlockedAdCategory> getBlockedAdCategories() {
        return blockedAdCategories;
    }

    @Override
    public List<Impression> getImpressions() {
        return impressions;
    }

    @Override
    public Pricing getPricing() {
        return pricing;
    }

    @Override
    public List<Category> getCategories() {
        return Collections.emptyList();
    }

    @Override
    public InLineVideoClicks getVideoClicks() {
        return videoClicks;
    }

    @Override
    public List<VastError> getErrors() {
        return errors;
    }
}
