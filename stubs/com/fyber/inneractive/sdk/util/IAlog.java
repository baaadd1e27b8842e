// Stand-in for the ad network core's logger (outside code that can't be had): only its log level, which
// ad.sdk.InneractiveSdk sets.
package com.fyber.inneractive.sdk.util;

public class IAlog {
    /** The log level, an android.util.Log priority. */
    public static int a = android.util.Log.WARN;
}
