// Stand-in for the ad network core's configuration holder (outside code that can't be had): only the
// members that ad.sdk.InneractiveSdk sets, under the names it uses.
package com.fyber.inneractive.sdk.config;

public class IAConfigManager {
    /** The shared configuration. */
    public static IAConfigManager M = new IAConfigManager();

    /** The mediator name given to initialize. */
    public String t;
}
