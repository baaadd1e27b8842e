/*
 * Verification script entry; OMID selection needs a non-empty url, the omid framework and
 * browserOptional true.
 */
package vast2

class JavaScriptResource(
    val url: String = "",
    val apiFramework: String = "",
    val browserOptional: Boolean = false
)
