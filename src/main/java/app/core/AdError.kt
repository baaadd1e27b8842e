package app.core

/** Why a placement's ad could not be shown. */
enum class AdError {
    /**
     * The two values separate an unknown placement from a failure while showing.
     */
    PLACEMENT_DOES_NOT_EXIST,
    DISPLAY_ERROR,
}
