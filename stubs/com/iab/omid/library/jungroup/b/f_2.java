// Stand-in for the Open Measurement SDK's calls into its script (outside code that can't be had):
// each call is recorded in order, as "<method> <arguments...>", and nothing is run.
package com.iab.omid.library.jungroup.b;

import android.webkit.WebView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class f_2 {
    public static final List<String> recorded = Collections.synchronizedList(new ArrayList<>());

    private f_2() {}

    public static void a(WebView webView, String method, Object... arguments) {
        StringBuilder call = new StringBuilder(method);
        for (Object argument : arguments) {
            call.append(' ').append(argument);
        }
        recorded.add(call.toString());
    }
}
