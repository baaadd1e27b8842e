/*
 * Sends VAST ad tracking pings as playback events are reported through the Tracker callbacks. The
 * constructor reads each URL group from the ad once, keyed by event name, playback second or
 * viewability type. Each callback picks its group and hands it to sendTrackingUrls, which issues
 * one GET per URL in list order. Invalid URLs are skipped, and non-2xx responses are only logged.
 */
package vast

import android.webkit.URLUtil
import app.util.Logger
import network.NetworkController
import network.NetworkRequest
import tracking.Tracker
import vast2.VastAd

class VastTracking(hyprVastAd: VastAd, private val networkController: NetworkController) : Tracker {
    private val progressEvents: Map<Long, List<String>> = hyprVastAd.getProgressTrackingUrls()
    private val impressionUrls: List<String> = hyprVastAd.getImpressionUrls()
    private val trackingEvents: Map<String, List<String>> = hyprVastAd.getEventTrackingUrls()
    private val clickTrackingUrls: List<String> = hyprVastAd.getClickTrackingUrls()
    private val viewabilityEvents: Map<String, List<String>> = hyprVastAd.getViewableImpressionUrlsByType()

    private suspend fun sendTrackingUrl(trackingUrl: String) {
        // A malformed URL is dropped with no log line, before any request is built.
        if (!URLUtil.isValidUrl(trackingUrl)) return

        Logger.debug("Sending tracking to $trackingUrl")

        val networkRequest = NetworkRequest()

        val response = networkController.getRequest(trackingUrl, networkRequest)
        // Only status codes 200 through 299 count as success; a 3xx or 4xx response is logged and
        // sending goes on to the next URL.
        if (response.code !in 200..299) Logger.error("Error sending vast tracking for url $trackingUrl")
    }

    private suspend fun sendTrackingUrls(trackingUrls: List<String>) {
        // Requests run one after another, each awaited before the next, so one slow URL delays the
        // rest of the list.
        for (url in trackingUrls) sendTrackingUrl(url)
    }

    override suspend fun onStart() {
        // A missing key means the ad has no trackers for that event, so nothing is sent.
        trackingEvents["start"]?.let { sendTrackingUrls(it) }
    }

    override suspend fun onView() {
        trackingEvents["creativeView"]?.let { sendTrackingUrls(it) }
    }

    override suspend fun onComplete() {
        trackingEvents["complete"]?.let { sendTrackingUrls(it) }
    }

    override suspend fun onNonViewable() {
        viewabilityEvents["NotViewable"]?.let { sendTrackingUrls(it) }
    }

    override suspend fun onSkip() {
        trackingEvents["skip"]?.let { sendTrackingUrls(it) }
    }

    override suspend fun onFirstQuartile() {
        trackingEvents["firstQuartile"]?.let { sendTrackingUrls(it) }
    }

    override suspend fun onMidpoint() {
        trackingEvents["midpoint"]?.let { sendTrackingUrls(it) }
    }

    override suspend fun onClick() {
        // The click and impression lists are sent whole, so an empty list sends nothing.
        sendTrackingUrls(clickTrackingUrls)
    }

    override suspend fun onThirdQuartile() {
        trackingEvents["thirdQuartile"]?.let { sendTrackingUrls(it) }
    }

    override suspend fun onViewable() {
        viewabilityEvents["Viewable"]?.let { sendTrackingUrls(it) }
    }

    // Progress trackers are keyed by whole seconds of playback position.
    override suspend fun onPlaybackSecond(seconds: Long) {
        // Lookup is an exact key match, so a second between keys sends nothing. For example,
        // with a key of 5, a call with 6 fires no trackers.
        progressEvents[seconds]?.let { sendTrackingUrls(it) }
    }

    override suspend fun onClose() {
        // Both the close and closeLinear groups fire, close first.
        trackingEvents["close"]?.let { sendTrackingUrls(it) }
        trackingEvents["closeLinear"]?.let {
            sendTrackingUrls(it)
        }
    }

    override suspend fun onImpression() {
        sendTrackingUrls(impressionUrls)
    }
}
