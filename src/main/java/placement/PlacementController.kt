package placement

/** The placements by name, and the script's answers about their ads (the global HYPRPlacementListener). */
interface PlacementController {
    /**
     * A LinkedHashSet keeps the placements in the order they were added.
     */
    fun getPlacements(): LinkedHashSet<PlacementImpl>

    fun loadAd(placementName: String)

    fun isAdAvailable(placementName: String): Boolean

    fun updatePlacements(placementsJsonString: String, placementDelegator: PlacementImpl.PlacementDelegate)

    /**
     * Never null: an unknown name gives a new placement.
     */
    fun getOrCreatePlacement(placementName: String): PlacementImpl

    fun onAdCleared(placementName: String)

    fun onAdExpired(placementName: String)

    fun onLoadAdFailure(placementName: String, error: String)

    fun onLoadAdSuccess(placementName: String, success: Boolean)
}
