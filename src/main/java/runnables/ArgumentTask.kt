package runnables

import app.vpn.AmazonIapHandler
import app.vpn.ResultForwarder
import app.vpn.ServerRecord
import app.vpn.elapsedRealtimeClock
import com.amazon.device.iap.PurchasingService

/**
 * An Amazon IAP request with its argument, run on the main thread: kind 3 buys the SKU [argument],
 * kind 5 asks for the product data of the SKU set [argument]. The request is recorded in the
 * handler's pending map, and its answer goes to [result] when the SDK's response arrives.
 */
class ArgumentTask(
    private val client: AmazonIapHandler,
    private val kind: Int,
    private val result: ResultForwarder,
    private val argument: Any
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (!client.ensureReady(result)) return
        when (kind) {
            3 -> {
                val sku = argument as String
                // The send time lets offerReceipt hold a receipt of this SKU until this answer.
                client.pendingPurchases[PurchasingService.purchase(sku)] = ServerRecord(result, sku, elapsedRealtimeClock())
            }
            else -> client.pendingProductRequests[PurchasingService.getProductData(argument as Set<String>)] = result
        }
    }
}
