/*
 * Shared read view over InLine and Wrapper, so callers read impressions, errors, pricing and
 * similar data without knowing which one they hold.
 */
package app.vast;

import java.util.List;

public interface AdContent {

    ViewableState getViewableState();

    Verifications getVerifications();

    Advertiser getAdvertiser();

    Extensions getExtensions();

    Description getDescription();

    List<Impression> getImpressions();

    Pricing getPricing();

    List<Category> getCategories();

    InLineVideoClicks getVideoClicks();

    List<VastError> getErrors();
}
