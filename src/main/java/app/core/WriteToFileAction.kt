/*
 * Writes a string to a file as UTF-8, replacing any existing content, and returns true on success
 * or false after logging an IOException.
 */
package app.core

import app.util.Logger
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

class WriteToFileAction(
    private val filePath: String,
    private val content: String,
) {
    operator fun invoke(): Boolean =
        try {
            val file = File(filePath)
            val bufferedWriter =
                BufferedWriter(OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8), DEFAULT_BUFFER_SIZE)
            // use closes the writer, flushing its buffer, even if write throws.
            bufferedWriter.use { it.write(content) }
            true
        } catch (e: IOException) {
            Logger.error("Failed writing to file.")
            false
        }
}
