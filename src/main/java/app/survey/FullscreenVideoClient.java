/*
 * Lets a WebView's video go fullscreen. When the page asks for a custom view, the player shows it
 * and the host enters fullscreen; hiding reverses both and releases the player. As the MediaPlayer
 * listener, it starts playback once the player is prepared and hides the view when playback
 * completes.
 */
package app.survey;

import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebChromeClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FullscreenVideoClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    @NotNull
    public final FullscreenHost host;
    @NotNull
    public final VideoPlayer player;
    /**
     * Kept from onShowCustomView so the WebView can be told when the custom view is gone; it stays
     * null until the first show.
     */
    @Nullable
    public CustomViewCallback customViewCallback;

    public FullscreenVideoClient(@NotNull FullscreenHost fullscreenHost, @NotNull VideoPlayer videoPlayer) {
        this.host = fullscreenHost;
        this.player = videoPlayer;
    }

    @Override
    @NotNull
    public final View getVideoLoadingProgressView() {
        // The loading view is prepared before it is handed to the WebView.
        this.player.prepareLoadingView();
        return this.player.getPollfishLoadingView();
    }

    @Override
    public final void onCompletion(@Nullable MediaPlayer mediaPlayer) {
        onHideCustomView();
    }

    @Override
    public final void onHideCustomView() {
        // Order: leave fullscreen, notify the WebView through the stored callback, then release
        // the player.
        this.host.exitFullscreen();
        CustomViewCallback customViewCallback = this.customViewCallback;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        this.player.release();
    }

    @Override
    public final void onPrepared(@Nullable MediaPlayer mediaPlayer) {
        this.player.start();
    }

    @Override
    public final void onShowCustomView(@Nullable View view, @Nullable CustomViewCallback customViewCallback) {
        this.player.show(view);
        this.host.enterFullscreen();
        this.customViewCallback = customViewCallback;
    }

    @Override
    @kotlin.Deprecated(message = "Deprecated in Java")
    public final void onShowCustomView(@Nullable View view, int requestedOrientation, @Nullable CustomViewCallback customViewCallback) {
        // The requested orientation is dropped, so this overload behaves like the two-argument
        // one.
        onShowCustomView(view, customViewCallback);
    }

    @Override
    public final boolean onError(@Nullable MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // completion listener.
        return false;
    }
}
