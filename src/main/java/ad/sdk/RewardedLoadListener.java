/*
 * Fixes the load listener's ad type to RewardedAd.
 */
package ad.sdk;

public interface RewardedLoadListener extends AdLoadListener<RewardedAd> {

}
