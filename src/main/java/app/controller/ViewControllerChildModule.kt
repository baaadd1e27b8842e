package app.controller

/** Builds the view controller of the offer-viewer screen. */
interface ViewControllerChildModule
