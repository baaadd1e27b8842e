// Stand-in for io.flutter.plugin.common.MethodChannel of the plugin engine, which can't be had here.
// A reply is a one-element list for a success, [code, message, details] for an error, and null for
// a method that is not implemented.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Method calls over a named channel: invoked on the other side, handled on this one. */
public final class MethodChannel {
  private final BinaryMessenger messenger;
  private final String name;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void invokeMethod(String method, Object arguments, Result callback) {
    messenger.send(name, new MethodCall(method, arguments), reply -> {
      // Unlike Flutter, this stub does not allow a null callback.
      if (reply == null) {
        callback.notImplemented();
      } else if (((List<?>) reply).size() == 1) {
        callback.success(((List<?>) reply).get(0));
      } else {
        List<?> error = (List<?>) reply;
        callback.error((String) error.get(0), (String) error.get(1), error.get(2));
      }
    });
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
      Result result = new Result() {
        @Override public void success(Object value) { reply.reply(Collections.singletonList(value)); }
        @Override public void error(String code, String message, Object details) { reply.reply(Arrays.asList(code, message, details)); }
        @Override public void notImplemented() { reply.reply(null); }
      };
      try {
        handler.onMethodCall((MethodCall) message, result);
      } catch (RuntimeException e) {
        // This sends e.toString(), which includes the class name, where Flutter sends
        // e.getMessage().
        result.error("error", e.toString(), null);
      }
    });
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }
}
