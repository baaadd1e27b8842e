/*
 * Callback that receives one String message per onMessage call.
 */
package preload;

public interface MessageListener {
    void onMessage(String message);
}
