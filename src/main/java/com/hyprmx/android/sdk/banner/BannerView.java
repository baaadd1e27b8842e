package com.hyprmx.android.sdk.banner;

/**
 * The banner view a banner presenter is made for (AdComponentFactory.createBannerView); it has no
 * members.
 */
public interface BannerView {
}
