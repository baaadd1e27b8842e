package app.controller

/** Builds the view controller of the no-offers screen. */
interface BannerAdControllerFactory
