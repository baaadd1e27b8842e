package browser

/**
 * The in-app browser's presenter. Declared early (AdComponentFactory names it); the browser issue
 * gives it the members its callers use.
 */
interface BrowserPresenter
