// Stand-in for the Open Measurement SDK's session context (outside code that can't be had).
package com.iab.omid.library.jungroup.adsession;

import android.webkit.WebView;
import java.util.List;

public final class AdSessionContext {
    public final WebView webView;
    public final AdSessionContextType type;

    public AdSessionContext(Partner partner, WebView webView, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String customReferenceData,
            AdSessionContextType type) {
        this.webView = webView;
        this.type = type;
    }
}
