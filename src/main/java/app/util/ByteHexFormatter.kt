/*
 * Formats a byte as two lowercase hex digits, e.g. 10 → "0a".
 */
package app.util

internal object ByteHexFormatter : ((Byte) -> String) by { "%02x".format(it) }
