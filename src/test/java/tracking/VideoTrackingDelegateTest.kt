/*
 * Checks which VAST tracking URLs a VideoTrackingDelegate sends as playback advances. It uses a
 * fake network that records every GET and throws on any other request. The ad has a 20000 ms
 * duration; start, first-quartile, midpoint, 5000 ms progress and complete trackers; and one click
 * tracker. Each test attaches a VastTracking for the ad before reporting positions.
 */
package tracking

import kotlinx.coroutines.runBlocking
import network.NetworkController
import network.NetworkRequest
import network.NetworkResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vast.VastTracking
import vast2.VastAd
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class VideoTrackingDelegateTest {
    private val sent = mutableListOf<String>()
    private val network = object : NetworkController {
        override suspend fun getRequest(url: String, config: NetworkRequest): NetworkResult<String> {
            sent += url
            return NetworkResult.Success(200, "", emptyMap(), 0)
        }
        override suspend fun postRequest(url: String, body: String, config: NetworkRequest) = throw UnsupportedOperationException()
        override suspend fun <T> request(url: String, body: String?, method: String, config: NetworkRequest, block: suspend (InputStream) -> T) =
            throw UnsupportedOperationException()
    }
    private val ad = VastAd.Parser.parse(JSONObject("""{"Ad":{"Linear":{"Duration":20000,"Trackings":[
        {"event":"start","value":"http://t/start"},{"event":"firstQuartile","value":"http://t/q1"},
        {"event":"midpoint","value":"http://t/mid"},{"event":"progress","offset":5000,"value":"http://t/p5"},
        {"event":"complete","value":"http://t/complete"}],"VideoClicks":[{"name":"ClickTracking","value":"http://t/click"}]}}}"""))

    @Test
    fun eachEventIsSentOnceForThePositionsGiven() = runBlocking {
        val delegate = VideoTrackingDelegate()
        delegate.track(VastTracking(ad, network))
        // At 5500 of 20000, playback is past start, the first quartile at 5000 and the 5000
        // progress offset, but short of the midpoint at 10000.
        delegate.track(20000, 5500)
        assertEquals(listOf("http://t/start", "http://t/q1", "http://t/p5"), sent)
        // Repeating the same position sends nothing again.
        delegate.track(20000, 5500)
        assertEquals(3, sent.size)
        // Completion sends the still unsent midpoint and complete once each, and the second call
        // adds nothing.
        delegate.trackCompletion(20000, 20000)
        delegate.trackCompletion(20000, 20000)
        assertEquals(listOf("http://t/mid", "http://t/complete"), sent.drop(3))
    }

    @Test
    fun clickTrackersAreSentOnAClickOnly() = runBlocking {
        val delegate = VideoTrackingDelegate()
        val tracking = VastTracking(ad, network)
        delegate.track(tracking)
        // The ad has no error trackers, so onError sends nothing.
        tracking.onError()
        assertEquals(emptyList<String>(), sent)
        delegate.onClick()
        assertEquals(listOf("http://t/click"), sent)
    }
}
