// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor: with no Dart VM, it is the messenger itself.
// Channel handlers are kept by name; whoever plays the Dart side calls dispatch() and receives what the app sends.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    /** The Dart side: receives each call and event the app sends on a channel. */
    public interface DartSide {
        void receive(String channel, MethodCall message, MethodChannel.Result reply);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    public volatile DartSide dartSide;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Without a Dart side the call goes unanswered as notImplemented, as when Dart has no handler. */
    @Override
    public void send(String channel, MethodCall message, MethodChannel.Result callback) {
        DartSide side = dartSide;
        if (side != null) {
            side.receive(channel, message, callback);
        } else if (callback != null) {
            callback.notImplemented();
        }
    }

    /** A call from Dart: reaches the channel's handler, or answers notImplemented when none is set. */
    public void dispatch(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
