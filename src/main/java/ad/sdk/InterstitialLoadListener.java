/*
 * Fixes the load listener's ad type to InterstitialAd.
 */
package ad.sdk;

public interface InterstitialLoadListener extends AdLoadListener<InterstitialAd> {
}
