// Stand-in for the plugin engine's activity-aware plugin interface, under the name the plugins import (w5).
package w5;

/** A plugin that the engine tells about the activity it runs in. */
public interface ActivityAware {
  void onAttachedToActivity(ActivityPluginBinding binding);

  void onDetachedFromActivityForConfigChanges();

  void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

  void onDetachedFromActivity();
}
