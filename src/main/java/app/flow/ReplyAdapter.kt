package app.flow

/**
 * Hands the Result of Dart's reply to a Pigeon callback on to [function]; kind 25, the only one
 * the Play Billing callbacks use, passes it as it is.
 */
class ReplyAdapter(private val function: (Any?) -> Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        function(result)
    }
}
