package app.ads

/** The preloaded VAST data that the required-information screens are handed. */
interface VastCache
