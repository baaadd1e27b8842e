/*
 * Fullscreen callbacks, plus onReward for when the reward is granted.
 */
package ad.sdk;

public interface RewardedListener extends FullscreenListener {
    void onReward();
}
