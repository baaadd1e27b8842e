package app.options

/** The side of the screen the survey part keeps to (SideUtils.toName's sides). */
enum class Position { LEFT, RIGHT }
