package seltanex.api

/** Base contract of the seltanex api types. */
interface SeltaNexViewBase
