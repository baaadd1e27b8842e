/*
 * Holds an advertising id together with the user's opt-out flag.
 */
package app.survey

data class AdvertisingInfo(
    val id: String,
    val optOut: Boolean
)
