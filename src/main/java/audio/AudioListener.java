package audio;

import bridge.ExposedMethod;

/**
 * Both callbacks are exposed through the bridge annotation.
 */
public interface AudioListener {
    @ExposedMethod
    void onAudioStart();
    @ExposedMethod
    void onAudioEnd();
}
