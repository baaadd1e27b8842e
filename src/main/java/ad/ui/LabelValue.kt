/*
 * Pairs a text label with its text value, both fixed at construction.
 */
package ad.ui

class LabelValue(
    val label: String,
    val value: String,

    )
