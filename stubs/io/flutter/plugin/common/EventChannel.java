// Stand-in for io.flutter.plugin.common.EventChannel of the plugin engine, which can't be had here.
// The other side starts and stops the stream with the method calls "listen" and "cancel" on the
// channel; each event reaches it as a one-element list on the same channel.
package io.flutter.plugin.common;

import java.util.Collections;

/** A stream of events over a named channel, started and stopped by the other side. */
public final class EventChannel {
  private final BinaryMessenger messenger;
  private final String name;

  public EventChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setStreamHandler(StreamHandler handler) {
    if (handler == null) {
      messenger.setMessageHandler(name, null);
      return;
    }
    new MethodChannel(messenger, name).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
      /** The sink of the running stream; a cancelled sink sends nothing more. */
      private Sink sink;

      @Override
      public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("listen")) {
          if (sink != null) {
            // The listen arguments go to onCancel here, where Flutter passes null.
            cancel(call.arguments);
          }
          sink = new Sink();
          handler.onListen(call.arguments, sink);
          result.success(null);
        } else if (call.method.equals("cancel")) {
          if (sink != null) {
            cancel(call.arguments);
          }
          // This succeeds even with no running stream, where Flutter replies with an error.
          result.success(null);
        } else {
          result.notImplemented();
        }
      }

      private void cancel(Object arguments) {
        sink.active = false;
        sink = null;
        handler.onCancel(arguments);
      }
    });
  }

  private final class Sink implements EventSink {
    private boolean active = true;

    @Override
    public void success(Object event) {
      if (active) {
        messenger.send(name, Collections.singletonList(event), null);
      }
    }
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  public interface EventSink {
    void success(Object event);
  }
}
