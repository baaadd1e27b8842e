/*
 * A loadable banner that is shown inside a ViewGroup and reports its size and state.
 */
package ad.sdk;

import android.view.ViewGroup;

public interface BannerAd extends AdLifecycle {
    void showIn(ViewGroup container, BannerListener listener);

    int getAdWidth();

    int getAdHeight();

    boolean isLoading();

    boolean isShown();
}
