package app.webview;

/**
 * Interface for a factory that creates {@link PreloadedWebView} instances.
 */
public interface ResourceLoaderFactory {

  /**
   * Creates a new {@link PreloadedWebView}.
   *
   * @param identifier identifying String
   * @param initialResourceUrl resource URL
   * @return the created web view
   */
  PreloadedWebView create(String identifier, String initialResourceUrl);
}
