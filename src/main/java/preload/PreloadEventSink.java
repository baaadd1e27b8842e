package preload;

import org.json.JSONObject;

/**
 * Two onEvent overloads: one with JSON data, one with only the event type.
 */
public interface PreloadEventSink {
    void onEvent(String eventType, JSONObject eventData);

    void onProgress(int current, int total);

    void onResult(Object result);

    void onEvent(String eventType);
}
