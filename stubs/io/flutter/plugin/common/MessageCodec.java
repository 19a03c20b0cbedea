// Stand-in for the Flutter engine's io.flutter.plugin.common.MessageCodec. This engine stand-in
// carries messages as objects (see BinaryMessenger), so no codec encodes them: a codec is only
// named where a channel is made.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
