/*
 * Looks up a regex match group by its name.
 */
package app.text

@SinceKotlin("1.2")
public fun MatchGroupCollection.getNamedGroup(name: String): MatchGroup? {
    // Collections that lack name support throw instead of returning null.
    return ((this as? MatchNamedGroupCollection)
        ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform."))[name]
}
