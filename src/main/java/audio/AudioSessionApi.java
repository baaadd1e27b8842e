package audio;

import bridge.ExposedMethod;

/**
 * Every method here is exposed through the bridge annotation.
 */
public interface AudioSessionApi {
    @ExposedMethod
    void setActive(boolean shouldBeMuted, long options);

    @ExposedMethod
    double getVolume();

    @ExposedMethod
    boolean getIsMuted();
    @ExposedMethod
    String getAudioCategory();

    @ExposedMethod
    String startAudioSession();
}
