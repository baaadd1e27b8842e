/*
 * Turns a JSON form of a VAST ad into a VastAd and answers lookups on it. Parser.parse reads the
 * required Ad object and builds impressions, one Linear with its trackings and video clicks,
 * viewable impressions and ad verifications, using empty lists or default values where optional
 * keys are missing. The getters on VastAd only read those lists: they drop blank click and
 * tracking URLs, group tracking URLs by event name or by whole-second offset, and pick
 * verifications that carry an OMID script. Nothing in these classes changes the lists after
 * construction, so the getters can be called in any order and repeatedly.
 */
package vast2

import app.util.getStringOrNull
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Parsed ad; built by Parser.parse, and every getter below derives a fresh result from these lists
 * on each call.
 */
class VastAd(
    val impressions: List<Impression>,
    val linear: Linear,
    val viewableImpressions: List<ViewableImpression>,
    val adVerifications: List<AdVerification>
) {
    /**
     * Returns impression URLs in input order, with no filtering of blank values, unlike the click
     * and tracking getters.
     */
    fun getImpressionUrls(): List<String> {
        return impressions.map { imp -> imp.url }
    }

    /**
     * Groups viewable-impression URLs under their type in list order, keeping blank URLs; a
     * missing name parses as the empty string and becomes its own key. Example: (Viewable,a),
     * (Viewable,b), (NotViewable,c) gives Viewable→[a,b] and NotViewable→[c].
     */
    fun getViewableImpressionUrlsByType(): Map<String, List<String>> {
        val viewableImpressionUrls: MutableMap<String, MutableList<String>> = HashMap()
        for (viewableImpression in viewableImpressions) {
            var urls = viewableImpressionUrls[viewableImpression.type]
            if (urls == null) {
                urls = ArrayList()
            }
            // Each append copies the current list into a new ArrayList and stores it back, so the
            // map holds the latest copy and order within a type follows input order.
            urls = ArrayList(urls)
            urls.add(viewableImpression.url)
            viewableImpressionUrls[viewableImpression.type] = urls
        }

        return viewableImpressionUrls
    }

    /**
     * Returns the first ClickThrough with a non-blank URL, skipping blank ones, or null when none
     * exists; the type match is exact and case-sensitive.
     */
    fun getClickThroughUrl(): String? {
        return linear.videoClicks
            .firstOrNull { it.type == "ClickThrough" && it.url.isNotBlank() }
            ?.url
    }

    /**
     * Returns every non-blank ClickTracking URL in input order, or an empty list.
     */
    fun getClickTrackingUrls(): List<String> {
        return linear.videoClicks
            .filter { it.type == "ClickTracking" && it.url.isNotBlank() }
            .map { it.url }
    }

    /**
     * Only progress events with non-blank URLs count, keyed by their offset in whole seconds; all
     * other events go to getEventTrackingUrls, so the two maps never share a tracking.
     */
    fun getProgressTrackingUrls(): Map<Long, List<String>> {
        val progressTrackingUrls: MutableMap<Long, MutableList<String>> = HashMap()
        for (tracking in linear.trackings
            .filter { it.event == "progress" && it.url.isNotBlank() }) {
            // Long division truncates: offsets 15000 and 15999 both land under key 15, 999 lands
            // under 0, and a missing offset parses as 0.
            val offsetInSeconds = tracking.offset / 1000
            var urls = progressTrackingUrls[offsetInSeconds]
            if (urls == null) {
                urls = ArrayList()
            }
            urls = ArrayList(urls)
            urls.add(tracking.url)
            progressTrackingUrls[offsetInSeconds] = urls
        }

        return progressTrackingUrls
    }

    /**
     * Groups non-blank URLs of every event other than progress by event name; a tracking with no
     * event key is grouped under the empty string.
     */
    fun getEventTrackingUrls(): Map<String, List<String>> {
        val eventTrackingUrls: MutableMap<String, MutableList<String>> = HashMap()
        for (tracking in linear.trackings
            .filter { it.event != "progress" && it.url.isNotBlank() }) {
            var urls = eventTrackingUrls[tracking.event]
            if (urls == null) {
                urls = ArrayList()
            }
            urls = ArrayList(urls)
            urls.add(tracking.url)
            eventTrackingUrls[tracking.event] = urls
        }

        return eventTrackingUrls
    }

    /**
     * Keeps a verification if at least one of its scripts has a non-empty url, apiFramework
     * exactly "omid" and browserOptional true; the whole verification is returned, including its
     * other scripts.
     */
    fun getOmidVerifications(): List<AdVerification> {
        return adVerifications.filter {
            it.javascriptResources.any { jsResource ->
                jsResource.url.isNotEmpty() && jsResource.apiFramework == "omid" && jsResource.browserOptional
            }
        }
    }

    /**
     * Stateless parser; parse builds a new VastAd on each call from the given JSON.
     */
    object Parser {
        /**
         * Throws JSONException when Ad is missing or not an object, or when an array element or
         * required impression value has the wrong type; absent optional keys instead fall back to
         * defaults.
         */
        @Throws(JSONException::class)
        fun parse(vastJson: JSONObject): VastAd {
            val adJson = vastJson.getJSONObject("Ad")

            // A missing or non-array Impressions key yields an empty list instead of failing.
            val impressionsJsonArray = adJson.optJSONArray("Impressions")
            val impressions: MutableList<Impression> = ArrayList()
            if (impressionsJsonArray != null) {
                for (i in 0 until impressionsJsonArray.length()) {
                    // Each element must be an object with a value key, otherwise getJSONObject or
                    // getString throws and the whole parse fails.
                    val value = impressionsJsonArray.getJSONObject(i).getString("value")
                    impressions.add(Impression(value))
                }
            }

            // A Linear value that is present but not a JSON object makes this cast throw
            // ClassCastException rather than JSONException.
            val linearJson = adJson.opt("Linear") as JSONObject?
            var linear: Linear
            if (linearJson != null) {
                // optLong returns 0 for missing or unparsable values; no unit conversion is
                // applied to Duration or skipoffset.
                val linearDuration = linearJson.optLong("Duration")
                val linearSkipOffset = linearJson.optLong("skipoffset")
                val mediaFileJson = linearJson.opt("MediaFile") as JSONObject?
                var mediaFile: MediaFile
                if (mediaFileJson != null) {
                    val mediaFileValue = mediaFileJson.optString("value")
                    val mediaFileType = mediaFileJson.optString("type")
                    val mediaFileWidth = mediaFileJson.optLong("width")
                    val mediaFileHeight = mediaFileJson.optLong("height")
                    mediaFile = MediaFile(mediaFileValue, mediaFileType)
                } else {
                    mediaFile = MediaFile()
                }

                // Trackings default missing value and event to empty strings and a missing offset
                // to 0, so such entries are later dropped by the blank-URL filters.
                val trackingsJsonArray = linearJson.optJSONArray("Trackings")
                val trackings: MutableList<Tracking> = ArrayList()
                if (trackingsJsonArray != null) {
                    for (i in 0 until trackingsJsonArray.length()) {
                        val trackingJson = trackingsJsonArray.getJSONObject(i)
                        val trackingValue = trackingJson.optString("value")
                        val trackingEvent = trackingJson.optString("event")
                        val trackingOffset = trackingJson.optLong("offset")
                        trackings.add(Tracking(trackingOffset, trackingValue, trackingEvent))
                    }
                }

                val videoClicksJsonArray = linearJson.optJSONArray("VideoClicks")
                val videoClicks: MutableList<VideoClick> = ArrayList()
                if (videoClicksJsonArray != null) {
                    for (i in 0 until videoClicksJsonArray.length()) {
                        val videoClickJson = videoClicksJsonArray.getJSONObject(i)
                        // The click type comes from the name key and the URL from value, matching
                        // the ClickThrough and ClickTracking checks in the getters.
                        val videoClickType = videoClickJson.optString("name")
                        val videoClickUrl = videoClickJson.optString("value")
                        videoClicks.add(VideoClick(videoClickType, videoClickUrl))
                    }
                }

                linear = Linear(linearDuration, linearSkipOffset, mediaFile, trackings, videoClicks)
            } else {
                // Without Linear, the defaults leave trackings and clicks empty, so the click and
                // tracking getters return null or empty results.
                linear = Linear()
            }

            // This key is singular, unlike Impressions, and each element's name becomes the type
            // used for grouping.
            val viewableImpressionsJsonArray = adJson.optJSONArray("ViewableImpression")
            val viewableImpressions: MutableList<ViewableImpression> = ArrayList()
            if (viewableImpressionsJsonArray != null) {
                for (i in 0 until viewableImpressionsJsonArray.length()) {
                    val viewableImpressionJson = viewableImpressionsJsonArray.getJSONObject(i)
                    val viewableImpressionType = viewableImpressionJson.optString("name")
                    val viewableImpressionUrl = viewableImpressionJson.optString("value")
                    viewableImpressions.add(
                        ViewableImpression(
                            viewableImpressionType,
                            viewableImpressionUrl
                        )
                    )
                }
            }

            val adVerificationsJsonArray = adJson.optJSONArray("AdVerifications")
            val adVerifications: MutableList<AdVerification> = ArrayList()
            if (adVerificationsJsonArray != null) {
                for (i in 0 until adVerificationsJsonArray.length()) {
                    val adVerificationJson = adVerificationsJsonArray.getJSONObject(i)

                    val adVerificationVendor = adVerificationJson.optString("vendor")

                    val javaScriptResourcesJsonArray =
                        adVerificationJson.optJSONArray("JavaScriptResources")
                    val javaScriptResources: MutableList<JavaScriptResource> = ArrayList()
                    if (javaScriptResourcesJsonArray != null) {
                        for (j in 0 until javaScriptResourcesJsonArray.length()) {
                            val javaScriptResourceJson = javaScriptResourcesJsonArray.getJSONObject(j)
                            val javaScriptResourceValue = javaScriptResourceJson.optString("value")
                            val javaScriptResourceApiFramework =
                                javaScriptResourceJson.optString("apiFramework")
                            // A missing browserOptional reads as false, which excludes that script
                            // from getOmidVerifications.
                            val javaScriptResourceBrowserOptional =
                                javaScriptResourceJson.optBoolean("browserOptional")
                            javaScriptResources.add(
                                JavaScriptResource(
                                    javaScriptResourceValue,
                                    javaScriptResourceApiFramework,
                                    javaScriptResourceBrowserOptional
                                )
                            )
                        }
                    }

                    val trackingsJsonArray = adVerificationJson.optJSONArray("Trackings")
                    val trackings: MutableList<Tracking> = ArrayList()
                    if (trackingsJsonArray != null) {
                        for (j in 0 until trackingsJsonArray.length()) {
                            val trackingJson = trackingsJsonArray.getJSONObject(j)
                            val trackingValue = trackingJson.optString("value")
                            val trackingEvent = trackingJson.optString("event")
                            val trackingOffset = trackingJson.optLong("offset")
                            trackings.add(Tracking(trackingOffset, trackingValue, trackingEvent))
                        }
                    }

                    val verificationParametersJson =
                        adVerificationJson.optJSONObject("VerificationParameters")
                    // optJSONObject gives null for a missing or non-object VerificationParameters,
                    // and then parameters stays null.
                    val verificationParameters: String? =
                        if (verificationParametersJson != null) getStringOrNull("value", verificationParametersJson) else null

                    adVerifications.add(AdVerification(
                        adVerificationVendor,
                        javaScriptResources,
                        trackings,
                        verificationParameters
                    ))
                }
            }

            // Lists are handed over as built, in the order the JSON arrays listed them.
            return VastAd(
                impressions,
                linear,
                viewableImpressions,
                adVerifications
            )
        }
    }
}
