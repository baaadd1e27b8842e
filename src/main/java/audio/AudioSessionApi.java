/*
 * Session control contract: toggle activity with a long options value, read volume, mute state and
 * category, and start a session.
 */
package audio;

import annotations2.MethodMarker;

public interface AudioSessionApi {
    @MethodMarker
    void setActive(boolean active, long options);

    @MethodMarker
    double getVolume();

    @MethodMarker
    boolean getIsMuted();
    @MethodMarker
    String getAudioCategory();

    @MethodMarker
    String startAudioSession();
}
