package app.util;

import bridge.ExposedMethod;

/**
 * Timers are addressed by string id across the bridge.
 */
public interface TimerBridge {
    @ExposedMethod
    void startNativeTimer(String id, long time, String reference);
    @ExposedMethod
    void updateTimer(String id, long time);
    @ExposedMethod
    void stopTimer(String id);
}
