package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/** Turns Play Billing's results and purchases into the forms Dart gets. */
object BillingResultMapper {
    @JvmStatic
    fun fromBillingResult(result: BillingResult) = BaseCommand(result.responseCode, result.debugMessage)

    /** No purchases (null) gives an empty list. */
    @JvmStatic
    fun fromPurchaseList(purchases: List<Purchase>?): List<PlatformPurchase> = purchases.orEmpty().map {
        PlatformPurchase(
            it.orderId, it.products, it.purchaseToken, it.purchaseState, it.isAcknowledged, it.originalJson, it.signature,
        )
    }
}
