/*
 * The two kinds of show failure, each with a fixed human-readable message returned by getMessage.
 */
package ad.sdk;

public enum ShowErrorType {
    GENERIC_SHOW_ERROR("Generic Error"),
    EXPIRED_AD_ERROR("Expired Ad Error");

    private final String message;

    ShowErrorType(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
