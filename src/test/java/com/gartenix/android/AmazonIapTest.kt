package com.gartenix.android

import com.amazon.device.iap.PaidAppstore
import com.amazon.device.iap.model.FulfillmentResult
import com.gartenix.android.example.DartSide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Amazon Appstore channel, driven as Dart drives it; the Appstore stand-in takes no payment. */
@RunWith(RobolectricTestRunner::class)
class AmazonIapTest {
    private val dart = DartSide.start()

    @Before
    fun putProductsOnSale() {
        DartSide.sellProduct("amazon", "premium_monthly", "SUBSCRIPTION", "Premium (monthly)", "Premium VPN access, renewed monthly", "$4.99")
        DartSide.sellProduct("amazon", "premium_lifetime", "ENTITLED", "Premium (lifetime)", "Premium VPN access for good", "$39.99")
    }

    @After
    fun unpaid() = PaidAppstore.uninstall()

    private fun call(method: String, arguments: Any? = null) = dart.call("amazon_iap", method, arguments)

    private fun toDart(method: String) = dart.received.filter { it.method == method }

    @Test
    fun initializeAnswersTrueOnceTheAppstoreKnowsTheUser() {
        assertEquals(DartSide.Reply("success", true), call("initialize"))
        dart.close()
    }

    @Test
    fun getProductsAnswersTheProductsOnSaleOnly() {
        call("initialize")
        val reply = call("getProducts", mapOf("productIds" to listOf("premium_monthly", "no_such_sku", 7)))
        assertEquals(
            listOf(mapOf(
                "id" to "premium_monthly", "title" to "Premium (monthly)", "description" to "Premium VPN access, renewed monthly",
                "price" to "$4.99", "productType" to "SUBSCRIPTION", "currencyCode" to "USD", "rawPrice" to 4.99,
            )),
            reply.value,
        )
        dart.close()
    }

    @Test
    fun purchaseIsAnsweredNotPaid() {
        call("initialize")
        assertEquals(DartSide.Reply("success", false), call("purchase", mapOf("productId" to "premium_lifetime")))
        assertEquals(listOf(mapOf("productId" to "premium_lifetime")), toDart("onPurchaseCancelled").map { it.value })
        assertEquals(
            listOf(mapOf("productId" to "no_such_sku", "error" to "Invalid product ID")),
            call("purchase", mapOf("productId" to "no_such_sku")).let { toDart("onPurchaseError").map { it.value } },
        )
        dart.close()
    }

    @Test
    fun restorePurchasesFindsNothingOwned() {
        call("initialize")
        assertEquals(DartSide.Reply("success", null), call("restorePurchases"))
        dart.settle()
        assertTrue(dart.received.isEmpty())
        dart.close()
    }

    @Test
    fun purchaseWithoutProductIdAndFulfilmentWithoutReceiptIdAreRejected() {
        call("initialize")
        assertEquals("INVALID_ARGS", call("notifyFulfillment", mapOf("fulfilled" to true)).code)
        assertEquals("INVALID_ARGS", call("purchase", mapOf("productId" to 5)).code)
        dart.close()
    }

    @Test
    fun callsAreRefusedBeforeInitializeAndAfterDispose() {
        assertEquals("NOT_INITIALIZED", call("purchase", mapOf("productId" to "premium_lifetime")).code)
        assertEquals("NOT_INITIALIZED", call("restorePurchases").code)
        call("initialize")
        dart.close()
        assertEquals("DISPOSED", call("initialize").code)
        assertEquals("DISPOSED", call("getProducts", mapOf("productIds" to listOf("premium_monthly"))).code)
    }

    @Test
    fun aPaidPurchaseAndItsFulfilmentReachDart() {
        val store = PaidAppstore.install()
        call("initialize")
        assertEquals(DartSide.Reply("success", true), call("purchase", mapOf("productId" to "premium_lifetime")))
        val bought = toDart("onPurchaseComplete").single().value as Map<*, *>
        assertEquals("premium_lifetime", bought["productId"])
        assertNull(bought["isRestore"])
        val receiptId = bought["receiptId"] as String
        assertEquals(DartSide.Reply("success", true), call("notifyFulfillment", mapOf("receiptId" to receiptId)))
        assertEquals(mapOf(receiptId to FulfillmentResult.FULFILLED), store.fulfilled)
        dart.close()
    }

    @Test
    fun alreadyPurchasedGrantsNothingAndItsRestoreSkipsCanceledReceipts() {
        val store = PaidAppstore.install()
        call("initialize")
        store.alreadyPurchased = true
        store.receipt("premium_lifetime", canceled = true)
        assertEquals(DartSide.Reply("success", true), call("purchase", mapOf("productId" to "premium_lifetime")))
        dart.settle()
        assertEquals(emptyList<Any>(), toDart("onPurchaseComplete"))
        assertEquals(
            listOf(mapOf("productId" to "premium_lifetime", "error" to "Already purchased, but no active receipt was found")),
            toDart("onPurchaseError").map { it.value },
        )
        // Held but not canceled, the entitlement comes back as a restore, not as a new purchase.
        store.receipt("premium_lifetime", canceled = false)
        call("purchase", mapOf("productId" to "premium_lifetime"))
        dart.settle()
        assertEquals(true, (toDart("onPurchaseComplete").single().value as Map<*, *>)["isRestore"])
        dart.close()
    }

    @Test
    fun resumingAsksAgainForTheUsersPurchases() {
        val store = PaidAppstore.install()
        call("initialize")
        store.receipt("premium_monthly", canceled = false)
        dart.controller.pause().resume()
        dart.settle()
        assertEquals("premium_monthly", (toDart("onPurchaseComplete").single().value as Map<*, *>)["productId"])
        dart.close()
    }
}
