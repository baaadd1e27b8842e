package com.hyprmx.android.sdk.banner;

/**
 * The banner view a banner presenter is made for (AdComponentFactory.createBannerView). No banner
 * view exists in this tree; declared early, without members, as its one caller needs.
 */
public interface l_2 {
}
