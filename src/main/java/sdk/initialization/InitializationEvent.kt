package sdk.initialization

/**
 * Outcomes that resume a pending initialization wait: placements JSON, an error, a rejection, or a
 * JavaScript update location.
 */
sealed class InitializationEvent {
    class PlacementsReceived(val placementJSON: String) : InitializationEvent()
    class InitializationError(error: String) : InitializationEvent()
    object InitializationRejected : InitializationEvent()
    class JavascriptUpdate(val coreJSURL: String, val coreJsVersion: Int) :
        InitializationEvent()
}
