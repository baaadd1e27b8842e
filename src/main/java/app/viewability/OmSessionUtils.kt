/*
 * Carries out session work on an AdSessionHolder by reaching into the
 * com.iab.omid.library.jungroup types directly: most methods take the holder's session, cast it to
 * l_2 and act only while its g field is false. endSession sets g to true and removes the session
 * from the static registry at b.a_2.c. When that empties the registry's b collection, it also
 * clears the static walking objects and state fields. registerAdView uses the same registry's a
 * collection to detach the view from other sessions. getMediaEvents always hands back a no-op
 * object.
 */
package app.viewability

import android.view.View
import app.util.Logger
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.jungroup.adsession.l_2
import tracking.MediaEvents
import java.util.Collections

/**
 * Utility class to abstract away static iab sdk calls.
 *
 */
internal object OmSessionUtils {
    fun endSession(holder: AdSessionHolder) {
        val session = holder.getSession()
        if (session != null) {
            val omSession = session as l_2
            if (!omSession.g) {
                omSession.d.clear()
                if (!omSession.g) {
                    omSession.c.clear()
                }
                // Setting g here makes later removeObstruction, clearObstructions and
                // registerAdView calls on this session skip their work.
                omSession.g = true
                com.iab.omid.library.jungroup.b.f_2.a(omSession.e.c(), "finishSession")
                val registry = com.iab.omid.library.jungroup.b.a_2.c
                // The size is read before removal so the teardown below runs only on a change from
                // non-empty to empty: with one entry, true then 0 triggers it; with none, nothing
                // runs.
                val hadActiveSessions = registry.b.size > 0
                // Removing from a as well means registerAdView's detach loop no longer visits this
                // session.
                registry.a.remove(omSession)
                registry.b.remove(omSession)
                // Stop tree walking once the last active session is gone.
                if (hadActiveSessions && registry.b.size <= 0) {
                    val manager = com.iab.omid.library.jungroup.b.g_2.a()
                    val walker = com.iab.omid.library.jungroup.walking.b_2.h
                    val handler = com.iab.omid.library.jungroup.walking.b_2.j
                    // The handler may already be null, so the callback removal is guarded and the
                    // field nulled only once.
                    if (handler != null) {
                        handler.removeCallbacks(com.iab.omid.library.jungroup.walking.b_2.l)
                        com.iab.omid.library.jungroup.walking.b_2.j = null
                    }
                    walker.a.clear()
                    com.iab.omid.library.jungroup.walking.b_2.i.post(
                        com.iab.omid.library.jungroup.walking.a_2(walker)
                    )
                    val state = com.iab.omid.library.jungroup.b.b_2.d
                    state.a = false
                    state.b = false
                    state.c = null
                    val observer = manager.d
                    observer.a.contentResolver.unregisterContentObserver(observer)
                }
                // e is used for b() and then nulled; later methods reach e only while g is false,
                // which no longer holds.
                omSession.e.b()
                omSession.e = null
            }
        }
        // Runs on every path, including no session or an already finished one, so the holder never
        // keeps a session afterwards.
        holder.clearSession()
    }

    fun removeObstruction(holder: AdSessionHolder, view: View) {
        try {
            val session = holder.getSession()
            if (session != null) {
                val omSession = session as l_2
                if (!omSession.g) {
                    // Matches by reference identity on a.get(), so only the first entry holding
                    // this exact view is removed, and an entry whose a.get() is null never
                    // matches.
                    val obstruction = omSession.c.firstOrNull { it.a.get() === view }
                    if (obstruction != null) {
                        omSession.c.remove(obstruction)
                    }
                }
            }
        } catch (e: IllegalArgumentException) {
            Logger.error("Error removing registered obstruction with error msg - ${e.localizedMessage}")
        }
    }

    /**
     * Remove all friendly obstructions.
     */
    fun clearObstructions(holder: AdSessionHolder) {
        val session = holder.getSession()
        if (session != null) {
            val omSession = session as l_2
            if (!omSession.g) {
                // Once g is true this call is a no-op.
                omSession.c.clear()
            }
        }
    }

    /**
     * Register an ad view.
     *
     * @param adView view to register.
     */
    fun registerAdView(holder: AdSessionHolder, adView: View) {
        val session = holder.getSession()
        if (session != null) {
            val omSession = session as l_2
            if (!omSession.g) {
                com.iab.omid.library.jungroup.d.d_2.a("AdView is null", adView)
                // Passing the view that is already set does nothing, so the detach loop below runs
                // only when the view changes.
                if (omSession.d.get() !== adView) {
                    omSession.a(adView)
                    omSession.e.d()
                    // Detach the view from any other session that still references it.
                    val sessions = Collections.unmodifiableCollection(
                        com.iab.omid.library.jungroup.b.a_2.c.a
                    )
                    if (!sessions.isEmpty()) {
                        for (other in sessions) {
                            // Identity checks skip this session and touch only sessions holding
                            // this same view instance.
                            if (other !== omSession && other.d.get() === adView) {
                                other.d.clear()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Get media events for providing ad session information.
     *
     * @param adDurationInSeconds The duration in seconds of this ad session.
     * @return no-op media events.
     */
    fun getMediaEvents(holder: AdSessionHolder, adDurationInSeconds: Float): MediaEvents =
        NoOpMediaEvents()

    /**
     * No-op [MediaEvents] class.
     */
    private class NoOpMediaEvents : MediaEvents

    /**
     * Register a friendly obstruction.
     *
     * @param friendlyObstruction a view to be flagged as friendly obstruction.
     * @param purpose the classified purpose of the friendly obstruction.
     */
    fun registerObstruction(
        holder: AdSessionHolder,
        friendlyObstruction: View,
        purpose: FriendlyObstructionPurpose
    ) {
        try {
            // With no session nothing happens; only IllegalArgumentException is caught and logged,
            // so any other exception reaches the caller.
            holder.getSession()?.a(friendlyObstruction, purpose)
        } catch (e: IllegalArgumentException) {
            Logger.error("Error registering obstruction with error msg - ${e.localizedMessage}")
        }
    }
}
