package com.hyprmx.android.sdk.banner;

/**
 * The banner view a banner presenter is made for (AdComponentFactory.createBannerPresenter); it
 * has no members.
 */
public interface BannerView {
}
