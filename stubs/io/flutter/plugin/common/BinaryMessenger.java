// Stand-in for io.flutter.plugin.common.BinaryMessenger of the plugin engine, which can't be had here.
// Messages pass between the two sides of one process as Java objects instead of encoded bytes.
package io.flutter.plugin.common;

/** One side's end of the named channels: sends to the other side and answers what arrives. */
public interface BinaryMessenger {
  /** Sends a message to the other side's handler on the channel; a channel with no handler replies null. */
  void send(String channel, Object message, BinaryReply callback);

  /** Sets (or, with null, removes) this side's handler of the channel's incoming messages. */
  void setMessageHandler(String channel, BinaryMessageHandler handler);

  interface BinaryMessageHandler {
    void onMessage(Object message, BinaryReply reply);
  }

  interface BinaryReply {
    void reply(Object reply);
  }
}
