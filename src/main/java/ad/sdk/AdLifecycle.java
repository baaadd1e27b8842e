/*
 * Two calls shared by every ad type: loading and destroying.
 */
package ad.sdk;

public interface AdLifecycle {
    void load();
    void destroy();
}
