package app.core

import presentation.AdComponentFactory

/**
 * The SDK's services, as the running controller exposes them. Declared early by the web-view issue
 * with the member it reads; the start issue adds the rest of what ServiceContainer overrides.
 */
interface AppModule {
    val presenterFactory: AdComponentFactory
}
