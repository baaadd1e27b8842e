// Stand-in for the ad network core's per-token video settings type (outside code that can't be had),
// named as ad.sdk.AdInfo uses it. The stand-in core holds no remote settings.
package com.fyber.inneractive.sdk.dv;

public class g_2 {
}
