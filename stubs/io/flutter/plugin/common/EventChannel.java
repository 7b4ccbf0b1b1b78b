// Stand-in for Flutter's io.flutter.plugin.common.EventChannel: Dart's "listen" and "cancel" reach the stream
// handler, and the sink sends "event" and "error" back to the Dart side on the same channel.
package io.flutter.plugin.common;

import java.util.Arrays;

public final class EventChannel {
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }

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
        EventSink sink = new EventSink() {
            public void success(Object event) {
                messenger.send(name, new MethodCall("event", event), null);
            }

            public void error(String errorCode, String errorMessage, Object errorDetails) {
                messenger.send(name, new MethodCall("error", Arrays.asList(errorCode, errorMessage, errorDetails)), null);
            }
        };
        messenger.setMessageHandler(name, (call, result) -> {
            if ("listen".equals(call.method)) {
                // A second listen does not cancel the first, and a throwing handler is not turned
                // into an error reply as it is in Flutter.
                handler.onListen(call.arguments, sink);
                result.success(null);
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }
}
