package app.webview;

/**
 * Factory for creating {@link AvailabilityCheck} instances.
 */
public final class WebClientFactory {
    /**
     * Returns a new {@link AvailabilityCheck}.
     *
     * @return a new {@link AvailabilityCheck}.
     */
    public static final AvailabilityCheck create() {
        // Each call builds a fresh instance; nothing is cached or shared.
        return new WebViewAvailabilityChecker();
    }
}
