package app.options

/** The kind of host app the survey part runs in. */
enum class Platform { NATIVE, FLUTTER }
