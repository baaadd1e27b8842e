/*
 * Nine @MethodMarker extension functions on NetworkController, taking urls, a delay, progress,
 * volume or a mute flag; each body is empty, so calls return at once without effect.
 */
package fullscreen

import annotations2.MethodMarker
import network.NetworkController

@MethodMarker
fun NetworkController.openUrl(url: String) {}

@MethodMarker
fun NetworkController.openUrlWithDelay(url: String, delay: Int) {}

@MethodMarker
fun NetworkController.onOpenFinished() {}

@MethodMarker
fun NetworkController.onPageLoaded() {}

@MethodMarker
fun NetworkController.onPlayStarted() {}

@MethodMarker
fun NetworkController.onPlayCompleted() {}

@MethodMarker
fun NetworkController.onProgress(progress: Int) {}

@MethodMarker
fun NetworkController.setVolume(volume: Int) {}

@MethodMarker
fun NetworkController.setMuted(muted: Boolean) {}
