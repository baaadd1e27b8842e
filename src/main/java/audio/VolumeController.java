/*
 * Audio control contract covering activation, volume reading, mute, category and session start.
 */
package audio;

public interface VolumeController {
    void setActive(boolean active);

    double getVolume();

    void getIsMuted();
    void getAudioCategory();
    void startAudioSession();
}
