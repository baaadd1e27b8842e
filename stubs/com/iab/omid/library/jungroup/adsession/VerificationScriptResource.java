// Stand-in for the Open Measurement SDK's verification script resource (outside code that can't be had).
package com.iab.omid.library.jungroup.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    public VerificationScriptResource(String vendorKey, URL resourceUrl, String verificationParameters) {
    }
}
