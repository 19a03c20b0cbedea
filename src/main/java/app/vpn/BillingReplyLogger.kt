package app.vpn

import android.util.Log

/**
 * Logs the error in Dart's reply to onPurchasesUpdated, a Result. The last kind of MultiLambda,
 * moved here with its lines; its other kinds call okio and Div internals.
 */
class BillingReplyLogger(val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val error = (p1 as Result<*>).exceptionOrNull()
        if (error != null) {
            Log.e(
                "IN_APP_PURCHASE",
                "onPurchaseUpdated handler error: $error"
            )
        }
        return Unit
    }
}
