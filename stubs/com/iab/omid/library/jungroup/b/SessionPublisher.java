// Stand-in for the Open Measurement SDK's session publisher (outside code that can't be had): it
// hands a session's events to f_2, which records them.
package com.iab.omid.library.jungroup.b;

import android.webkit.WebView;

public final class SessionPublisher {
    private WebView webView;

    public SessionPublisher(WebView webView) {
        this.webView = webView;
    }

    /** Publishes an event of the session. */
    public void a(String event, Object... arguments) {
        f_2.a(webView, event, arguments);
    }

    /** Releases the web view. */
    public void b() {
        webView = null;
    }

    /** The web view the session's script runs in (none for a native session in the stand-in). */
    public WebView c() {
        return webView;
    }

    /** The ad view changed: the stand-in keeps no view state to reset. */
    public void d() {
    }
}
