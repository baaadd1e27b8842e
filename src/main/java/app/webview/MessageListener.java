package app.webview;

/**
 * A listener of string messages.
 */
public interface MessageListener {
  /**
   * Called when a message is received.
   *
   * @param message message received
   */
  public void onMessage(String message);
}
