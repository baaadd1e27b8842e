package ad.ui

/** The message of the no-offers screen; the colour is a colour string, the size in sp. */
class NoAdMessage(val title: String, val titleColor: String, val titleSize: Int)
