package ad.device;

import app.util.ErrorType;

/**
 * Single callback for reporting typed events together with a message and a status code.
 */
public interface EventListener {
    /**
     * Reports an event of the given type with a message and a code.
     *
     * @param type    event type
     * @param message short message description
     * @param code    status code
     */
    void onEvent(ErrorType type, String message, int code);
}
