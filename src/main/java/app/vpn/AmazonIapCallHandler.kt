package app.vpn

import android.util.Log
import iap.FulfillmentTask
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import runnables.ArgumentTask

/**
 * The Amazon IAP channel's method-call handler: initialize, purchase, notifyFulfillment,
 * getProducts and restorePurchases, each run on the main thread against the [target]
 * AmazonPurchasingListener's handler. Moved here with its lines from the merged
 * app.core.TaggedDispatcher, whose other kinds can't compile.
 */
class AmazonIapCallHandler(@JvmField val target: Any?) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method
        val requestTag = "AmazonIAPHandler"
        Log.d(requestTag, "Method call received: $method")
        
        // Arguments that are not a map are treated as absent.
        val payload = call.arguments as? Map<*, *>
        
        if (method != null) {
            val handler = this.target as AmazonPurchasingListener
            val self = handler.handler
            
            when (method) {
                "initialize" -> {
                    val otpData = ResultForwarder(result)
                    MainThreadRunner.runOnMain { IapHandlerTask(self, otpData, 1).invoke() }
                    return
                }
                
                "purchase" -> {
                    // A missing or non-string productId is answered with INVALID_ARGS, and nothing
                    // is dispatched.
                    val sku = payload?.get("productId") as? String
                    if (sku != null) {
                        val otpData = ResultForwarder(result)
                        MainThreadRunner.runOnMain(ArgumentTask(self, 3, otpData, sku))
                        return
                    }
                    result.error("INVALID_ARGS", "productId is required", null)
                    return
                }
                
                "notifyFulfillment" -> {
                    val receiptId = payload?.get("receiptId") as? String
                    // A missing or non-boolean "fulfilled" defaults to true.
                    val fulfilled = payload?.get("fulfilled") as? Boolean ?: true
                    if (receiptId != null) {
                        val otpData = ResultForwarder(result)
                        MainThreadRunner.runOnMain(FulfillmentTask(self, otpData, receiptId, fulfilled))
                        return
                    }
                    result.error("INVALID_ARGS", "receiptId is required", null)
                    return
                }
                
                "getProducts" -> {
                    val ids = payload?.get("productIds") as? List<*>
                    val set = if (ids != null) {
                        // Non-string ids are dropped and duplicates collapse. For example, ["a",
                        // 1, "a"] becomes {"a"}. A missing list still dispatches, with an empty
                        // set.
                        ids.mapNotNull { it as? String }.toSet()
                    } else {
                        emptySet()
                    }
                    val otpData = ResultForwarder(result)
                    MainThreadRunner.runOnMain(ArgumentTask(self, 5, otpData, set))
                    return
                }
                
                "restorePurchases" -> {
                    val otpData = ResultForwarder(result)
                    MainThreadRunner.runOnMain { IapHandlerTask(self, otpData, 0).invoke() }
                    return
                }
            }
        }
        result.notImplemented()
    }
}
