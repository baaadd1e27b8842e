/*
 * Reads the device advertising ID from Google Play Services on the IO dispatcher and turns it into
 * an AdIdResult: an AdIdInfo holding the ID and the limit-ad-tracking flag, or
 * AdIdUnavailable.EMPTY when the lookup throws.
 */
package app.util

import android.content.Context
import app.R
import app.util.AdIdResult.AdIdInfo
import app.util.AdIdResult.AdIdUnavailable
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GaidFetcher : GaidController {

    override suspend fun retrieveGaid(context: Context): AdIdResult {
        return withContext(Dispatchers.IO) {
            try {
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: GooglePlayServicesNotAvailableException) {
                Logger.debug("Google Play Services not available on device.")
                null
            } catch (e: NoClassDefFoundError) {
                Logger.debug("Google Play Services not linked.")
                null
            } catch (t: Throwable) {
                Logger.debug("There was a problem retrieving GAID: $t ")
                null
            }?.let {
                val adId = it.id ?: context.getString(R.string.gaid_fallback)
                AdIdInfo(adId, it.isLimitAdTrackingEnabled)
            } ?: AdIdUnavailable.EMPTY
        }
    }
}
