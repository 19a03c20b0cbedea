package com.android.billingclient.api

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * A test's Play store that takes payment: a purchase flow ends OK with the purchase. Only tests
 * put it in place of the stand-in's unpaid store, through this package's access to it.
 */
class PaidPlayStore : PlayStore() {
    override fun buy(details: ProductDetails, listener: PurchasesUpdatedListener) {
        val json = JSONObject()
            .put("orderId", "GPA.${UUID.randomUUID()}")
            .put("productIds", JSONArray().put(details.productId))
            .put("purchaseToken", UUID.randomUUID().toString())
            .put("purchaseState", Purchase.PurchaseState.PURCHASED)
            .put("acknowledged", false)
        listener.onPurchasesUpdated(BillingClient.result(BillingClient.BillingResponseCode.OK, ""), listOf(Purchase(json.toString(), "")))
    }

    companion object {
        /** Puts a paying store in place of the one that answers, with the same products on sale. */
        fun install() {
            BillingClient.store = PaidPlayStore().also { it.catalogue.putAll(BillingClient.store.catalogue) }
        }

        fun uninstall() {
            BillingClient.store = PlayStore()
        }
    }
}
