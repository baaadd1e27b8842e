package ad.ui

/** An offer as the presentation controller parsed it; its id is also its name. */
class AdData(
    private val id: String,
    private val type: String,
    val catalogFrameUrl: String,
    private val orientation: Orientation,
    val userAgent: String?,
) : AdContent {
    override fun getId() = id

    override fun getType() = type

    override fun getOrientation() = orientation

    /**
     * Two offers with the same id also share a name.
     */
    override fun getName() = id
}

/** An MRAID offer, with the page that the player preloads. */
class MraidAd(ad: AdData, val preloadPlayerUrl: String) : AdContent by ad
