// Stand-in for the Flutter engine's io.flutter.plugin.common.BasicMessageChannel: a named channel
// of plain messages, as Pigeon's generated APIs use. The messenger keeps its handler as a
// MethodCallHandler that takes the call's arguments as the message (the method name means
// nothing here), and a message to Dart goes out as a call with no method name. Messages are
// objects; the codec is not applied.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    public interface Reply<T> {
        void reply(T reply);
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this(messenger, name, codec, null);
    }

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec, BinaryMessenger.TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sends message to Dart; Dart's reply, or null when Dart has none, goes to callback. */
    @SuppressWarnings("unchecked")
    public void send(T message, Reply<T> callback) {
        messenger.send(name, null, message, callback == null ? null : new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                callback.reply((T) result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                callback.reply(null);
            }

            @Override
            public void notImplemented() {
                callback.reply(null);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setMessageHandler(MessageHandler<T> handler) {
        messenger.setHandler(name, handler == null ? null
                : (MethodChannel.MethodCallHandler) (call, result) -> handler.onMessage((T) call.arguments, result::success));
    }
}
