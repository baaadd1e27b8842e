package app.webview;

/**
 * A listener of string messages, extending {@link MessageListener}.
 */
public interface ValueListener extends MessageListener {
}
