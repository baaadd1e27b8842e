/*
 * Interstitial callbacks; adds nothing to the fullscreen callbacks it inherits.
 */
package ad.sdk;

public interface InterstitialListener extends FullscreenListener {
}
