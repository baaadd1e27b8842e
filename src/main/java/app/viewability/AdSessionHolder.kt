/*
 * An implementer supplies only getSession and clearSession and gets every other session operation
 * for free. Each default method passes the holder itself to OmSessionUtils, which does the work.
 */
package app.viewability

import android.view.View
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import tracking.MediaEvents

/** Holds one Open Measurement session; the defaults go through OmSessionUtils. */
interface AdSessionHolder {
    fun getSession(): AdSession?

    fun clearSession()

    fun endSession() = OmSessionUtils.endSession(this)

    fun registerObstruction(friendlyObstruction: View, purpose: FriendlyObstructionPurpose) =
        OmSessionUtils.registerObstruction(this, friendlyObstruction, purpose)

    fun removeObstruction(friendlyObstruction: View) = OmSessionUtils.removeObstruction(this, friendlyObstruction)

    fun removeAllObstructions() = OmSessionUtils.clearObstructions(this)

    fun updateView(adView: View) = OmSessionUtils.registerAdView(this, adView)

    /**
     * OmSession overrides this to return its createMediaEvents tracker, passing the duration in as
     * that method's volume argument.
     */
    fun getMediaEvents(adDurationInSeconds: Float): MediaEvents =
        OmSessionUtils.getMediaEvents(this, adDurationInSeconds)
}
