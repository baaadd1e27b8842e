/*
 * Verification entry: vendor, its script resources, trackings and an optional parameters string.
 */
package vast2

class AdVerification(
    val vendor: String,
    val javascriptResources: List<JavaScriptResource>,
    val trackings: List<Tracking>,
    val parameters: String?
)
