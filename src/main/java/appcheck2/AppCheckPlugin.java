package appcheck2;

import app.check.token.AppCheck;

import io.flutter.plugin.common.EventChannel;

import v5.FlutterPlugin;

/** Registers the App Check token stream on its event channel when the engine attaches this plugin. */
public class AppCheckPlugin implements FlutterPlugin {
  /**
   * The Dart side must open an EventChannel with this same name, the library name plus "/token".
   */
  public static final String TOKEN_CHANNEL = PluginConstants.LIBRARY_NAME + "/token";

  private EventChannel channel;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    channel = new EventChannel(binding.getBinaryMessenger(), TOKEN_CHANNEL);
    channel.setStreamHandler(new AppCheckTokenStreamHandler(AppCheck.getInstance()));
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Clearing the handler stops the channel from calling it after detachment.
    channel.setStreamHandler(null);
  }
}
