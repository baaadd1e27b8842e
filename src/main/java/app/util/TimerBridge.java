/*
 * Starts, updates and stops timers identified by a string id, with times given as long values.
 */
package app.util;

import annotations2.MethodMarker;

public interface TimerBridge {
    @MethodMarker
    void startNativeTimer(String id, long time, String reference);
    @MethodMarker
    void updateTimer(String id, long time);
    @MethodMarker
    void stopTimer(String id);
}
