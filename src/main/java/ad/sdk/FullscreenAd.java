/*
 * A loadable ad shown from an Activity, typed by its listener.
 */
package ad.sdk;

import android.app.Activity;

public interface FullscreenAd<T extends FullscreenListener> extends AdLifecycle {
    void show(Activity activity, T listener);

    boolean isReady();
}
