/*
 * Fixed values describing the plugin library: debug switched off, a version string, two names and
 * a release build type.
 */
package appcheck2;

public final class PluginConstants {
  public static final boolean DEBUG = false;

  public static final String VERSION = "0.0.9-1";
  public static final String LIBRARY_NAME = "io.flutter.plugins.firebase.appcheck";
  public static final String LIBRARY_ID = "flutter-fire-app-check";
  public static final String BUILD_TYPE = "release";
}
