/*
 * Receives either the loaded ad, typed per format, or a load error.
 */
package ad.sdk;

public interface AdLoadListener<T extends AdLifecycle> {
    void onLoaded(T ad);

    void onError(AdLoadError error);
}
