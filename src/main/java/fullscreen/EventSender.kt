/*
 * Extension functions on FullScreenPresenter, ten suspend and two plain; each body is empty, so a
 * call returns Unit at once without touching the presenter, and the plain sendCloseEvent and
 * sendViewingStart can be called outside a coroutine.
 */
package fullscreen

suspend fun FullScreenPresenter.sendVisibilityChange(visible: Boolean) {}

fun FullScreenPresenter.sendCloseEvent() {}

suspend fun FullScreenPresenter.sendPauseEvent() {}

suspend fun FullScreenPresenter.sendUrlEvent(url: String?) {}

suspend fun FullScreenPresenter.sendResumeEvent() {}

suspend fun FullScreenPresenter.sendReplayEvent() {}

suspend fun FullScreenPresenter.sendProgressUpdate(progress: Int) {}

suspend fun FullScreenPresenter.sendUrlEventDelayed(url: String?, delay: Int) {}

suspend fun FullScreenPresenter.sendMuteChange(muted: Boolean) {}

suspend fun FullScreenPresenter.sendVolumeChange(volume: Int) {}

suspend fun FullScreenPresenter.sendStartEvent() {}

fun FullScreenPresenter.sendViewingStart(viewingTime: Float, token: String, viewingId: String) {}
