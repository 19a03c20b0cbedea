package billing

import io.flutter.plugin.common.BasicMessageChannel

/**
 * Dart's reply to a Pigeon callback on [channelName], as a Result to [callback]: a list of one
 * (or none) is success, a list of three is the error Dart raised (code, message, details), and
 * anything else means no Dart side listens on the channel. Kind 0 is onPurchasesUpdated's.
 */
class ReplyHandler(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
    private val channelName: String
) : BasicMessageChannel.Reply<Any?> {

    override fun reply(reply: Any?) {
        val result = when {
            reply !is List<*> -> Result.failure<Unit>(
                ApiException("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
            )
            reply.size > 1 -> Result.failure(ApiException(reply[0] as String, reply[1] as String?, reply[2]))
            else -> Result.success(Unit)
        }
        callback(result)
    }
}
