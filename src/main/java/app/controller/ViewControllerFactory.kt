package app.controller

/** Builds the view controller of the required-information screen. */
interface ViewControllerFactory
