package app.util

/**
 * Types of the client errors that the native side reports to the script (by [name]).
 */
enum class ErrorType {
    /**
     * The script gets the constant's name, so renaming one changes what it receives.
     */
    HYPRErrorTypeSDKInternalError,
    HYPRErrorInvalidEndpoint,
    HYPRErrorTypeJSONParsingFailure,
    HYPRErrorAdDisplay,
    HYPRErrorTypeCacheJournal,
    HYPRErrorTypeFailureToLoad,
    HYPRErrorTypeVastCachingAssetError,
}
