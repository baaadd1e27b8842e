/*
 * Private helpers cast a variance-restricted mutable map so that Java's getOrDefault and
 * two-argument remove can be called.
 */
package app.maps

@SinceKotlin("1.2")
private inline fun <K, V> MutableMap<out K, out V>.getOrDefault2(key: K, defaultValue: V): V =
        (this as java.util.Map<out K, V>).getOrDefault(key, defaultValue)

@SinceKotlin("1.2")
private inline fun <K, V> MutableMap<out K, out V>.removeEntry(key: K, value: V): Boolean =
        (this as MutableMap<K, V>).remove(key, value)
