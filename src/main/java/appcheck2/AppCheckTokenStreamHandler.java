package appcheck2;

import app.check.token.AppCheck;
import app.check.token.AppCheckToken;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stream handler that forwards App Check token changes to an event channel.
 *
 * <p>The listener is added in {@link #onListen(Object, EventChannel.EventSink)} and removed in {@link #onCancel(Object)}.
 *
 * <p>Each token change is sent to the sink as a map with a "token" entry.
 */
public class AppCheckTokenStreamHandler implements EventChannel.StreamHandler {
  private final AppCheck appCheck;
  /**
   * Kept so the same callback instance can be removed again in onCancel.
   */
  private AppCheck.TokenListener tokenCallback;

  public AppCheckTokenStreamHandler(AppCheck appCheck) {
    this.appCheck = appCheck;
  }

  private static void sendToken(EventChannel.EventSink events, AppCheckToken token) {
    Map<String, String> data = new HashMap<>();
    data.put("token", token.getToken());
    events.success(data);
  }

  @Override
  public void onListen(Object arguments, EventChannel.EventSink events) {
    // Captures this sink; a second onListen replaces the stored callback without removing the
    // first one.
    this.tokenCallback = token -> sendToken(events, token);
    this.appCheck.addListener(this.tokenCallback);
  }

  @Override
  public void onCancel(Object arguments) {
    // The null check lets onCancel be called without a prior onListen, or twice.
    if (this.tokenCallback != null) {
      this.appCheck.removeListener(this.tokenCallback);
      this.tokenCallback = null;
    }
  }
}
