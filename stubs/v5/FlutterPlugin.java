// Stand-in for the plugin engine's plugin interface, under the name the plugins import (v5).
package v5;

import io.flutter.plugin.common.BinaryMessenger;

/** A plugin that the engine attaches and detaches. */
public interface FlutterPlugin {
  void onAttachedToEngine(FlutterPluginBinding binding);

  void onDetachedFromEngine(FlutterPluginBinding binding);

  /** What the engine hands a plugin: the messenger of the platform side. */
  final class FlutterPluginBinding {
    /**
     * Only the messenger is kept; Flutter's binding also gives the application context.
     */
    private final BinaryMessenger binaryMessenger;

    public FlutterPluginBinding(BinaryMessenger binaryMessenger) {
      this.binaryMessenger = binaryMessenger;
    }

    public BinaryMessenger getBinaryMessenger() {
      return binaryMessenger;
    }
  }
}
