package com.hyprmx.android.sdk.banner;

/**
 * The banner presenter AdComponentFactory.createBannerView makes; it has no members.
 */
public interface BannerPresenter {
}
