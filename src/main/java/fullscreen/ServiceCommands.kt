/*
 * Two @MethodMarker extension functions on ConnectionProvider; both bodies are empty, so calls
 * have no effect.
 */
package fullscreen

import annotations2.MethodMarker
import network.ConnectionProvider

@MethodMarker
fun ConnectionProvider.onEndCardClosed() {}

@MethodMarker
fun ConnectionProvider.sendEndCardViewing(viewingTime: Float, token: String, viewingId: String) {}
