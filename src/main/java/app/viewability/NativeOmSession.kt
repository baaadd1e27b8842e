/*
 * Runs a native video measurement session for a VAST ad. startSession turns the ad's verification
 * entries into script resources via createSessionContext, stores the session returned by l_2 and
 * hands the view to updateView. It then creates AdEvents and MediaEvents from the session, calls
 * a() on it, reports the load with skip information and calls a() on the ad events. Each step is
 * guarded separately, so a failed step is logged and later steps still run against whatever fields
 * were set. createMediaEvents later wraps the stored MediaEvents for playback tracking.
 */
package app.viewability

import android.text.TextUtils
import android.view.View
import app.util.Logger
import threading.AssertionHandler
import com.iab.omid.library.jungroup.adsession.AdEvents
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.AdSessionConfiguration
import com.iab.omid.library.jungroup.adsession.AdSessionContext
import com.iab.omid.library.jungroup.adsession.AdSessionContextType
import com.iab.omid.library.jungroup.adsession.CreativeType
import com.iab.omid.library.jungroup.adsession.ImpressionType
import com.iab.omid.library.jungroup.adsession.Owner
import com.iab.omid.library.jungroup.adsession.Partner
import com.iab.omid.library.jungroup.adsession.VerificationScriptResource
import com.iab.omid.library.jungroup.adsession.l_2
import com.iab.omid.library.jungroup.adsession.media.MediaEvents
import com.iab.omid.library.jungroup.adsession.media.VastProperties
import com.iab.omid.library.jungroup.d.d_2
import tracking.MediaTracker
import vast2.AdVerification
import vast2.VastAd
import java.net.URL

class NativeOmSession(
    @JvmField
    val omPartner: Partner,
    @JvmField
    val omJSContent: String,
    @JvmField
    val vastAd: VastAd,
    @JvmField
    val customReferenceData: String,
    @JvmField
    val assert: AssertionHandler,
) : OmSession {

    @JvmField
    var session: AdSession? = null
    /**
     * adEvents and mediaEvents are set only when a session exists and event creation succeeds;
     * clearSession resets session alone, so both keep their values after it.
     */
    @JvmField
    var adEvents: AdEvents? = null
    @JvmField
    var mediaEvents: MediaEvents? = null

    override fun startSession(adView: View) {
        val owner = Owner.NATIVE
        // The verifications are passed as List<*>, so their element type is only checked by the
        // cast inside createSessionContext.
        val verificationScriptResource = vastAd.getOmidVerifications()
        try {
            val context = createSessionContext(verificationScriptResource)

            // A null context means omJSContent was empty; session then keeps its earlier value.
            if (context == null) {
                Logger.error("OM AdSessionContext is null.")
            } else {
                val config = AdSessionConfiguration.a(
                    CreativeType.VIDEO,
                    ImpressionType.BEGIN_TO_RENDER,
                    owner,
                    owner,
                )

                // This IllegalStateException is outside the catch below and leaves startSession
                // before updateView runs.
                if (!com.iab.omid.library.jungroup.a_2.a.a) {
                    throw IllegalStateException("Method called before OM SDK activation")
                }
                session = l_2(
                    config,
                    context,
                )
            }
        } catch (e: IllegalArgumentException) {
            Logger.error("Error creating or configuring open measurement ad session: " + e.localizedMessage)
        }

        updateView(adView)

        session?.let { session ->
            try {
                adEvents = AdEvents.createAdEvents(session)
                mediaEvents = MediaEvents.createMediaEvents(session)
            } catch (e: IllegalArgumentException) {
                Logger.error("Error creating ad or video events with error msg - ${e.localizedMessage}")
            } catch (e: IllegalStateException) {
                Logger.error("Error creating ad or video events with error msg - ${e.localizedMessage}")
            }
        }

        getSession()?.a()

        try {
            adEvents?.let { adEvents ->
                val linearContainer = vastAd.linear

                val skipOffset = linearContainer.skipOffset
                // Skippable only when an offset is set and falls before the end; e.g. offset 5000
                // with duration 30000 gives skippable at 5.0, and 5500 gives 5.5.
                val mediaEventsProps = when {
                    skipOffset != 0L && skipOffset < linearContainer.duration -> VastProperties(
                        true,
                        skipOffset / 1000f,
                    )

                    else -> VastProperties(false, null)
                }

                adEvents.loaded(mediaEventsProps)
            }
        } catch (e: Exception) {
            // Any exception from reading the linear data or from loaded is logged here, and the
            // impression call below still runs.
            Logger.error("Error signaling ad load event with error msg - ${e.localizedMessage}")
        }

        try {
            // Signals the impression after loaded; adEvents is null when session or event
            // creation failed.
            adEvents?.a()
        } catch (e: IllegalArgumentException) {
            Logger.error("Error signaling impression with error msg - ${e.localizedMessage}")
        } catch (e: IllegalStateException) {
            Logger.error("Error signaling impression with error msg - ${e.localizedMessage}")
        }
    }

    /**
     * Builds the context for a native session from VAST verifications, keeping each JavaScript
     * resource that converts and dropping the rest; the list is cast unchecked to AdVerification
     * entries. Returns null only for empty omJSContent, and throws IllegalArgumentException for
     * customReferenceData over 256 characters, which startSession catches and logs.
     */
    fun createSessionContext(list: List<*>): AdSessionContext? {
        if (omJSContent.isEmpty()) {
            return null
        }

        val mappedList = ArrayList<VerificationScriptResource>()
        for (verification in list as List<AdVerification>) {
            for (resource in verification.javascriptResources) {
                try {
                    val scriptResource = when {
                        // With parameters present, vendor and parameters must both be non-empty;
                        // with parameters null the resource is kept without vendor or parameters,
                        // even when a vendor is set.
                        verification.parameters != null -> {
                            val vendor = verification.vendor
                            val url = URL(resource.url)
                            val params = verification.parameters
                            if (TextUtils.isEmpty(vendor)) {
                                throw IllegalArgumentException("VendorKey is null or empty")
                            }
                            if (TextUtils.isEmpty(params)) {
                                throw IllegalArgumentException("VerificationParameters is null or empty")
                            }
                            VerificationScriptResource(
                                vendor,
                                url,
                                params,
                            )
                        }

                        else -> {
                            VerificationScriptResource(null, URL(resource.url), null)
                        }
                    }

                    mappedList.add(scriptResource)
                } catch (e: Exception) {
                    // A malformed URL or an empty vendor or parameters string drops only this
                    // resource; for example, a verification with three resources, one with a bad
                    // URL, adds two entries.
                    Logger.error("Error converting vast AdVerification to OM VerificationScriptResource - ${e.localizedMessage}")
                }
            }
        }

        d_2.a("Partner is null", omPartner)
        d_2.a("OM SDK JS script content is null", omJSContent)
        // The length check runs after the loop, so an oversized value still costs the conversion
        // work; 256 characters pass and 257 throw.
        if (customReferenceData.length > 256) {
            throw IllegalArgumentException("CustomReferenceData is greater than 256 characters")
        }

        // The WebView slot is null, and the mapped resources may be empty when none converted.
        return AdSessionContext(
            omPartner,
            null,
            omJSContent,
            mappedList,
            customReferenceData,
            AdSessionContextType.NATIVE,
        )
    }

    override fun createMediaEvents(volume: Float): MediaTracker {
        // Without MediaEvents, from a missing session or a failed creation, callers get an
        // EmptyMediaTracker rather than null.
        return when (val mediaEvents = mediaEvents) {
            null -> EmptyMediaTracker()
            else -> MediaEventNotifier(mediaEvents, volume)
        }
    }

    override fun clearSession() {
        session = null
    }

    override fun getSession(): AdSession? {
        return session
    }
}
