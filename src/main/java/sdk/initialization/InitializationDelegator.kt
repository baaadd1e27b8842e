package sdk.initialization

/** What the script's initialization hands back to the controller beside its result. */
interface InitializationDelegator {
    fun activateOpenMeasurement(omSdkUrl: String, omPartnerName: String, omApiVersion: String)

    /**
     * Later sharing requests go to this endpoint; the settings test expects a POST /sharing at the
     * script's endpoint.
     */
    fun onSharingEndpointReceived(sharingEndpoint: String)
}
