package billing

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Dart's callback API of the Play Billing plugin (Pigeon's InAppPurchaseCallbackApi): the
 * messenger its callbacks go through and the codec of their messages.
 */
class InAppPurchaseApi(@JvmField val messenger: BinaryMessenger) {
    companion object {
        /** The messages' codec; the Flutter stand-in carries them as objects, so it encodes nothing. */
        @JvmField
        val CODEC: Lazy<MessageCodec<Any?>> = lazy { object : MessageCodec<Any?> {} }
    }
}
