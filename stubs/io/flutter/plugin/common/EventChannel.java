// Stand-in for Flutter's engine (not served by any registry here): a named event stream whose
// handler is kept on the messenger. Only what BleSdkPlugin uses.
package io.flutter.plugin.common;

public class EventChannel {
  private final BinaryMessenger messenger;
  private final String name;

  public EventChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setStreamHandler(StreamHandler handler) {
    messenger.handlers.put(name, handler);
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  public interface EventSink {
    void success(Object event);
  }
}
