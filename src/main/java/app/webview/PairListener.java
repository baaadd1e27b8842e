package app.webview;

/**
 * Interface for simple key-value message listener.
 */
public interface PairListener {
    /**
     * @param type the type of the message.
     * @param value the string value associated with this message.
     */
    void onPair(String type, String value);
}
