// Stand-in for io.flutter.plugin.common.MethodCall of the plugin engine, which can't be had here.
package io.flutter.plugin.common;

/** A method name and its arguments, as sent over a MethodChannel. */
public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }
}
