// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger. The engine can't be
// had here: this messenger carries calls as objects, with no codec, between the app's channels and
// whoever plays the Dart side (see DartExecutor).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Where a channel's handler runs; this stand-in runs every handler on the caller's thread. */
    interface TaskQueue {}

    /** Keeps handler (a MethodCallHandler or a StreamHandler) for the channel; null removes it. */
    void setHandler(String channel, Object handler);

    /** Sends a method call from the app to Dart; reply may be null. */
    void send(String channel, String method, Object arguments, MethodChannel.Result reply);
}
