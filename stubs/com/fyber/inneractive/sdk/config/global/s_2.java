// Stand-in for the ad network core's per-token ad configuration type (outside code that can't be had),
// named as ad.sdk.AdInfo uses it. The stand-in core holds no remote configuration.
package com.fyber.inneractive.sdk.config.global;

public class s_2 {
}
