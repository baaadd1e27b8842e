package browser

/**
 * The in-app browser's screen. Declared early (AdComponentFactory names it); the browser issue gives
 * it the members its presenter calls.
 */
interface BrowserView
