/*
 * A fullscreen ad whose show call takes a RewardedListener.
 */
package ad.sdk;

public interface RewardedAd extends FullscreenAd<RewardedListener> {
}
