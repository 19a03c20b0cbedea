package com.amazon.device.iap

import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.RequestId
import java.util.Date
import java.util.UUID

/**
 * A test's Appstore that takes payment: a product on sale is bought, with a receipt. Only tests
 * put it in place of the stand-in's unpaid store, through this package's access to it.
 */
class PaidAppstore : Appstore() {
    /** Answers ALREADY_PURCHASED instead of selling, as for an entitlement the user holds. */
    var alreadyPurchased = false

    val fulfilled: Map<String, Any> get() = fulfilments

    override fun purchase(requestId: RequestId, sku: String): PurchaseResponse {
        if (sku !in catalogue) return super.purchase(requestId, sku)
        if (alreadyPurchased) return PurchaseResponse(requestId, PurchaseResponse.RequestStatus.ALREADY_PURCHASED, user, null)
        val receipt = receipt(sku, canceled = false)
        return PurchaseResponse(requestId, PurchaseResponse.RequestStatus.SUCCESSFUL, user, receipt)
    }

    /** A receipt of sku, now held by the user; a canceled one carries today as its cancel date. */
    fun receipt(sku: String, canceled: Boolean): Receipt =
        Receipt(UUID.randomUUID().toString(), sku, sku, catalogue.getValue(sku).productType, Date(), if (canceled) Date() else null)
            .also { receipts += it }

    companion object {
        /** Puts a paying store in place of the one that answers, with the same products on sale. */
        fun install(): PaidAppstore = PaidAppstore().also {
            it.catalogue.putAll(PurchasingService.store.catalogue)
            PurchasingService.store = it
        }

        fun uninstall() {
            PurchasingService.store = Appstore()
        }
    }
}
