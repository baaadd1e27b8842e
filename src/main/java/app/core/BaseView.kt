package app.core

/** A screen that a presenter drives (marker). */
interface BaseView
