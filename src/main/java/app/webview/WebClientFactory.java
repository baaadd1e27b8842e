package app.webview;

/**
 * Factory for creating {@link WebClient} instances.
 */
public final class WebClientFactory {
    /**
     * Returns a new {@link WebClient}.
     *
     * @return a new {@link WebClient}.
     */
    public static final WebClient create() {
        // Each call builds a fresh instance; nothing is cached or shared.
        return new WebClient();
    }
}
