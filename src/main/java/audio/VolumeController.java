package audio;

/**
 * The getters other than getVolume return void, so results cannot come back by return value.
 */
public interface VolumeController {
    void setMuted(boolean shouldBeMuted);

    double getVolume();

    void getIsMuted();
    void getAudioCategory();
    void startAudioSession();
}
