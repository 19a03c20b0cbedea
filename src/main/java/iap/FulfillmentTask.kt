package iap

import app.vpn.AmazonIapHandler
import app.vpn.ResultForwarder
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult

/**
 * Tells the Amazon Appstore, on the main thread, whether the receipt [receiptId] was fulfilled
 * (or is unavailable), and answers [result] with true.
 */
class FulfillmentTask(
    private val client: AmazonIapHandler,
    private val result: ResultForwarder,
    private val receiptId: String,
    private val fulfilled: Boolean
) : () -> Unit {

    override fun invoke() {
        if (!client.ensureReady(result)) return
        PurchasingService.notifyFulfillment(receiptId, if (fulfilled) FulfillmentResult.FULFILLED else FulfillmentResult.UNAVAILABLE)
        result.forward(true)
    }
}
