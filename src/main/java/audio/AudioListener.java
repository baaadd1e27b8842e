/*
 * Callbacks notified when audio starts and when it ends.
 */
package audio;

import annotations2.MethodMarker;

public interface AudioListener {
    @MethodMarker
    void onAudioStart();
    @MethodMarker
    void onAudioEnd();
}
