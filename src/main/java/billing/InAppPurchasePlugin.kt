package billing

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.QueryProductDetailsParams
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * The Play Billing plugin's host side: owns the BillingClient, whose purchase updates go to Dart
 * through [PurchasesUpdatedCallback], and serves Dart's `startConnection`, `endConnection` and
 * `launchBillingFlow` on Pigeon's InAppPurchaseApi channels. Each reply is Pigeon's: a list of the
 * value, or [code, message, details] for an error.
 */
class InAppPurchasePlugin(private val activity: Activity, messenger: BinaryMessenger) {
    private val callbacks = InAppPurchaseApi(messenger)
    private var client: BillingClient? = null

    init {
        serve(messenger, "startConnection") { _, reply -> startConnection(reply) }
        serve(messenger, "endConnection") { _, reply ->
            client?.endConnection()
            client = null
            reply(listOf(null))
        }
        serve(messenger, "launchBillingFlow") { arguments, reply -> launchBillingFlow(arguments.firstOrNull() as? String, reply) }
    }

    private fun serve(messenger: BinaryMessenger, method: String, handler: (List<*>, (List<Any?>) -> Unit) -> Unit) {
        BasicMessageChannel(messenger, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.$method", InAppPurchaseApi.CODEC.value)
            .setMessageHandler { message, reply -> handler(message as? List<*> ?: emptyList<Any?>()) { reply.reply(it) } }
    }

    /** Connects the client, made on the first call; the reply is the setup's billing result. */
    private fun startConnection(reply: (List<Any?>) -> Unit) {
        val client = client ?: BillingClient.newBuilder(activity)
            .setListener(PurchasesUpdatedCallback(callbacks))
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
            .also { client = it }
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                reply(listOf(BillingResultMapper.fromBillingResult(billingResult)))
            }

            override fun onBillingServiceDisconnected() {
                Log.w("IN_APP_PURCHASE", "Play Billing service disconnected")
            }
        })
    }

    /**
     * Launches the purchase flow of the one-time product [productId], once Play has its details;
     * the reply is the launch's billing result, and the flow's outcome reaches Dart as
     * onPurchasesUpdated.
     */
    private fun launchBillingFlow(productId: String?, reply: (List<Any?>) -> Unit) {
        val client = client
        if (client == null) {
            reply(listOf("UNAVAILABLE", "Call startConnection first", null))
            return
        }
        if (productId == null) {
            reply(listOf("INVALID_ARGS", "A product id is required", null))
            return
        }
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build()
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()) { result, found ->
            val details = found.productDetailsList.firstOrNull()
            if (details == null) {
                reply(listOf("NOT_FOUND", "No details of product $productId: ${result.debugMessage}", null))
                return@queryProductDetailsAsync
            }
            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                .build()
            reply(listOf(BillingResultMapper.fromBillingResult(client.launchBillingFlow(activity, params))))
        }
    }
}
