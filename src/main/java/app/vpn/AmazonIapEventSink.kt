package app.vpn

/**
 * The Amazon IAP handler's event sink: sends each event to Dart on the listener's channel. Kind 0
 * of DispatchFunction, moved here with its lines; its other kinds hold kotlinx internals.
 */
class AmazonIapEventSink(private val target: Any) : (String, Any?) -> Unit {
    override fun invoke(first: String, second: Any?) {
        val method = first as String
        val args = second as Map<*, *>
        (target as AmazonPurchasingListener).callback?.invokeMethod(method, args, null)
        return Unit
    }
}
