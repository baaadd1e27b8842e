/*
 * Fixes the load listener's ad type to BannerAd.
 */
package ad.sdk;

public interface BannerLoadListener extends AdLoadListener<BannerAd> {
}
