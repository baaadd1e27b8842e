package seltanex.api

/** Base contract of the seltanex api types; the tree gives it no members. */
interface SeltaNexEventSink
