/*
 * Callbacks for a fullscreen ad: shown, dismissed, show error, click.
 */
package ad.sdk;

public interface FullscreenListener {
    void onAdShown();

    void onAdDismissed();

    void onAdError(ShowErrorType error);

    void onClick();
}
