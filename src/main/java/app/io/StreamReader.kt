package app.io

import java.io.InputStream

/**
 * Extension function to read the contents of an InputStream into a String.
 */
fun InputStream.readText() = bufferedReader(Charsets.UTF_8).use { it.readText() }
