/*
 * Converts each Amazon IAP callback into plain values on the calling thread, then posts a task to
 * the main thread that passes those values to one shared handler. Request statuses are matched by
 * enum name, products become ProductInfo entries and receipts become ReceiptInfo through
 * toPurchase. All the conversion happens before posting, so each posted task captures only the
 * converted values and the request id. The handler's IapConnection and event function are both
 * built around this listener.
 */
package app.vpn

import android.content.Context
import android.util.Log
import app.iap.IapConnection
import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.UserDataResponse
import io.flutter.plugin.common.MethodChannel

/**
 * Receives the Amazon IAP callbacks and hands them to [AmazonIapHandler]
 * on the main thread.
 */
class AmazonPurchasingListener(context: Context) : PurchasingListener {

    /**
     * Mutable and nullable, and exposed as a plain field to Java callers, so it can be set or
     * replaced after construction.
     */
    @JvmField
    var callback: MethodChannel? = null
    /**
     * Keeps the application context, which lives as long as the process, rather than the context
     * passed in.
     */
    @JvmField
    val context: Context = context.applicationContext
    /**
     * The handler reads callback through its event sink, so a later assignment to callback is
     * still seen.
     */
    val handler = AmazonIapHandler(IapConnection(this), DispatchFunction(this, 0) as (String, Any?) -> Unit)

    override fun onUserDataResponse(response: UserDataResponse) {
        // Passes the status enum's name to fromName, or null when the response carries no status.
        val status = SupportResult.Companion.fromName(response.requestStatus?.name)
        MainThreadRunner.runOnMain {
            AmazonIapCallbackTask(0, handler, status, response.userData?.userId, response.userData?.marketplace)()
        }
    }

    override fun onProductDataResponse(response: ProductDataResponse) {
        // Logs only when the list is present and non-empty, so a null or empty list writes
        // nothing.
        response.unavailableSkus?.takeIf { it.isNotEmpty() }?.let {
            Log.w("AmazonIAPHandler", "Unavailable SKUs: $it")
        }
        // Drops products without a sku, so three products with one null sku give a list of two, in
        // the order the productData map returns its values.
        val products = (response.productData?.values ?: emptyList()).mapNotNullTo(ArrayList<ProductInfo>()) { p ->
            val sku = p.sku ?: return@mapNotNullTo null
            ProductInfo(sku, p.title, p.description, p.price, p.productType?.name)
        }
        val requestId = response.requestId
        val status = SupportResult.Companion.fromName(response.requestStatus?.name)
        MainThreadRunner.runOnMain { AmazonIapCallbackTask(handler, requestId, status, products)() }
    }

    override fun onPurchaseResponse(response: PurchaseResponse) {
        val requestId = response.requestId
        val requestStatus = response.requestStatus?.name
        // Any status name not among PurchaseResult's values, including a null name, becomes OTHER.
        val status = PurchaseResult.values()
            .firstOrNull { it.name == requestStatus } ?: PurchaseResult.OTHER
        val purchase = response.receipt?.let { toPurchase(it) }
        MainThreadRunner.runOnMain {
            DeferredPurchaseTask(
                handler,
                requestId,
                status,
                purchase,
                response.userData?.userId,
                response.userData?.marketplace,
                1,
            )()
        }
    }

    override fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse) {
        val requestId = response.requestId
        val status = SupportResult.Companion.fromName(response.requestStatus?.name)
        // Every receipt is converted and none is dropped, and a null receipts list gives an empty
        // list; hasMore is passed on with the page.
        val purchases = (response.receipts ?: emptyList()).mapTo(ArrayList()) { toPurchase(it) }
        MainThreadRunner.runOnMain {
            DeferredPlanTask(
                handler,
                requestId,
                status,
                purchases,
                response.hasMore(),
                response.userData?.userId,
                response.userData?.marketplace,
                0,
            )()
        }
    }

    companion object {
        /**
         * Missing dates become 0L, so a receipt with no cancel date gives cancelDateMs 0 while
         * isCanceled is copied as it is.
         */
        @JvmStatic
        fun toPurchase(r: Receipt): ReceiptInfo = ReceiptInfo(
            receiptId = r.receiptId,
            sku = r.sku,
            termSku = r.termSku,
            productType = r.productType?.name,
            purchaseDateMs = r.purchaseDate?.time ?: 0L,
            cancelDateMs = r.cancelDate?.time ?: 0L,
            isCanceled = r.isCanceled,
        )
    }
}
