package app.webview;

import android.webkit.JsResult;

import app.core.NetworkController;

/**
 * Interface for delegating commands to a WebView.
 */
public interface WebViewController extends NetworkController, MessageListener, ValueListener {
    void navigateBack();

    void navigateForward();

    void refresh();

    /**
     * Takes a URL as well as the script to run.
     */
    void evaluateScript(String url, String script);

    void clearHistory();

    void pauseJSExecution();

    void resumeJSExecution();

    void showAlert(boolean isConfirm, String url, JsResult result);

    /** Removes the WebView, and puts a fresh one with the same settings in its place when recreate is set. */
    void removeWebView(boolean recreate);

    /**
     * The contents array is passed as is, without a length or offset.
     */
    void writeFile(String fileName, byte[] contents);

    /** Sets a specific cookie. */
    void setCookie(String url, String key, String value, String domain);

    /**
     * All fourteen values are passed together; the booleans have no names at call sites, so keep
     * argument order exact.
     */
    void updateSettings(boolean allowAdAgentCookies, boolean enableUserDataPermissions,
            boolean debugMode, boolean featureEnabled, boolean initialized, boolean enableEditAdMode,
                        boolean appClientNativeSeatImage, boolean hideBackButton, boolean optionEnabled, boolean showVnextAnimation,
                        boolean shouldHideHeader, String label, String settingsUrl, boolean showSettingsOnHeaderBack);

    /**
     * Redeclared from MessageListener, which ValueListener also extends, so one method answers
     * both.
     */
    @Override
    void onMessage(String message);
}
