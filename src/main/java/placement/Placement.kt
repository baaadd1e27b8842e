package placement

/** A placement the host shows ads in, by name. */
interface Placement {
    val type: PlacementType
    val name: String

    fun isAdAvailable(): Boolean

    fun showAd()

    fun applyBidResponse(bidResponse: String): Boolean

    /**
     * The listener may be null; the returned Placement lets calls chain.
     */
    fun setListener(listener: PlacementListener?): Placement

    fun loadAd()
}

/** The placement's type, matched case-insensitively to the "type" the script sends. */
enum class PlacementType {
    INTERSTITIAL,
    REWARDED,
    INVALID,
}
