// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor. There is no Dart
// VM here: it keeps the handlers that the app registers on each channel name, lets the host (the
// example or a test, playing Dart) call them, and hands what the app sends to Dart to that host.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartExecutor implements BinaryMessenger {
    /** The Dart side: receives each method call that the app sends to Dart. */
    public interface DartSide {
        void onMethodCall(String channel, String method, Object arguments, MethodChannel.Result reply);
    }

    private final Map<String, Object> handlers = new ConcurrentHashMap<>();
    private volatile DartSide dartSide;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public void setDartSide(DartSide side) {
        dartSide = side;
    }

    @Override
    public void setHandler(String channel, Object handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, String method, Object arguments, MethodChannel.Result reply) {
        DartSide side = dartSide;
        if (side != null) side.onMethodCall(channel, method, arguments, reply);
        else if (reply != null) reply.notImplemented();
    }

    /** Delivers a call from Dart to the handler on channel; false when none is registered. */
    public boolean invoke(String channel, String method, Object arguments, MethodChannel.Result result) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof MethodChannel.MethodCallHandler)) return false;
        ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), result);
        return true;
    }

    /** Dart starts listening on an event channel; false when no stream handler is registered. */
    public boolean listen(String channel, Object arguments, EventChannel.EventSink sink) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) return false;
        ((EventChannel.StreamHandler) handler).onListen(arguments, sink);
        return true;
    }

    public Iterable<String> channels() {
        return handlers.keySet();
    }
}
