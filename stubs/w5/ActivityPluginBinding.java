// Stand-in for the plugin engine's activity binding, under the name the plugins import (w5).
package w5;

import android.app.Activity;

/** The activity that the engine's plugins run in. */
public interface ActivityPluginBinding {
  /**
   * Only the activity is offered; Flutter's binding also takes result and permission listeners.
   */
  Activity getActivity();
}
