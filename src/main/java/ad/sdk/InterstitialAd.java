/*
 * A fullscreen ad whose show call takes an InterstitialListener.
 */
package ad.sdk;

public interface InterstitialAd extends FullscreenAd<InterstitialListener> {
}
