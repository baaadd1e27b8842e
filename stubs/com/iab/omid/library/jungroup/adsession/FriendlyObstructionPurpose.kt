// Stand-in for the Open Measurement SDK (not served by any registry): why a view over the ad is there.
package com.iab.omid.library.jungroup.adsession

enum class FriendlyObstructionPurpose { VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER }
