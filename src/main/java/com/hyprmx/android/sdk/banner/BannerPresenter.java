package com.hyprmx.android.sdk.banner;

/**
 * The banner presenter AdComponentFactory.createBannerPresenter makes; it has no members.
 */
public interface BannerPresenter {
}
