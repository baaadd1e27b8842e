package ad.sdk;

/**
 * Reasons an ad could not be loaded, each carrying a readable message.
 */
public enum AdLoadError {
    GENERIC_LOAD_ERROR("Generic Error"),
    NOT_INITIALIZED("SDK Not Initialized"),
    NO_FILL("No Fill");

    private final String message;

    AdLoadError(final String message) {
        this.message = message;
    }

    /**
     * Fixed per constant, so it carries no detail of the particular failure.
     */
    public String getMessage() {
        return this.message;
    }
}
