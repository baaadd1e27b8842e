/*
 * Sets a sharing endpoint, then requests and stores sharing data keyed by a viewing id.
 */
package ad.device;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SharingClient {

    /**
     * Sets the endpoint used for sharing data.
     */
    void setSharingEndpoint(String sharingEndpoint);

    /**
     * Takes a Kotlin Continuation, so callers receive the result through it.
     */
    Object requestSharingData(String viewingId, Continuation<? super Unit> continuation);

    void storeSharingData(String token, String viewingId, String duration);

}
