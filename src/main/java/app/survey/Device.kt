/*
 * Immutable device record, compared and printed field by field.
 */
package app.survey

data class Device(
    val name: String,
    val model: String,
    val manufacturer: String,
    val arch: String,
    val orientation: String,
    val simulator: Boolean
)
