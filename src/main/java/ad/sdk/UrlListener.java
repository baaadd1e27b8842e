/*
 * Callback that receives a URL to redirect to.
 */
package ad.sdk;

public interface UrlListener {
    void onRedirect(String url);
}
