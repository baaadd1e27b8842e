package com.hyprmx.android.sdk.banner;

/**
 * The banner presenter AdComponentFactory.createBannerView makes. Declared early, without members,
 * as its one caller needs.
 */
public interface m_2 {
}
