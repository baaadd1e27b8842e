// Stand-in for the plugin engine that hosts plugins, which can't be had here: it runs no app code,
// it only joins the platform side's messenger to the app side's, attaches plugins and hands them
// the activity. Messages are delivered at once on the calling thread.
package io.flutter.embedding.engine;

import android.app.Activity;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import v5.FlutterPlugin;
import w5.ActivityAware;

public final class FlutterEngine {
  private final Map<String, BinaryMessenger.BinaryMessageHandler> platformHandlers = new HashMap<>();
  private final Map<String, BinaryMessenger.BinaryMessageHandler> appHandlers = new HashMap<>();
  private final FlutterPlugin.FlutterPluginBinding binding =
      new FlutterPlugin.FlutterPluginBinding(new Side(platformHandlers, appHandlers));
  private final BinaryMessenger appMessenger = new Side(appHandlers, platformHandlers);
  private final List<FlutterPlugin> plugins = new ArrayList<>();
  private Activity activity;

  /** The app side's end of the channels, where the plugins' channels are used from. */
  public BinaryMessenger getAppMessenger() {
    return appMessenger;
  }

  public void addPlugin(FlutterPlugin plugin) {
    // A plugin added twice is attached twice here; Flutter ignores a second plugin of the same
    // class.
    plugins.add(plugin);
    plugin.onAttachedToEngine(binding);
    if (activity != null && plugin instanceof ActivityAware) {
      ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
    }
  }

  public void attachToActivity(Activity activity) {
    // A new activity replaces the old one without onDetachedFromActivity; Flutter detaches plugins
    // from the old one first.
    this.activity = activity;
    for (FlutterPlugin plugin : plugins) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
      }
    }
  }

  /** Detaches every plugin from the activity and the engine. */
  public void destroy() {
    for (FlutterPlugin plugin : plugins) {
      if (activity != null && plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onDetachedFromActivity();
      }
      plugin.onDetachedFromEngine(binding);
    }
    plugins.clear();
    activity = null;
  }

  /** One side: its handlers answer what the other side sends. */
  private static final class Side implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> own;
    private final Map<String, BinaryMessageHandler> other;

    Side(Map<String, BinaryMessageHandler> own, Map<String, BinaryMessageHandler> other) {
      this.own = own;
      this.other = other;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
      BinaryReply reply = callback != null ? callback : ignored -> { };
      BinaryMessageHandler handler = other.get(channel);
      if (handler == null) {
        reply.reply(null);
      } else {
        handler.onMessage(message, reply);
      }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
      if (handler == null) {
        own.remove(channel);
      } else {
        own.put(channel, handler);
      }
    }
  }
}
