package com.gartenix.android

import billing.BaseCommand
import billing.PurchasesResult
import com.android.billingclient.api.PaidPlayStore
import com.gartenix.android.example.DartSide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Play Billing plugin driven as Dart drives it; the Play stand-in takes no payment. */
@RunWith(RobolectricTestRunner::class)
class PlayBillingTest {
    private val api = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi."
    private val dart = DartSide.start()

    @Before
    fun putProductOnSale() = DartSide.sellProduct("play", "premium_lifetime", "inapp")

    @After
    fun unpaid() = PaidPlayStore.uninstall()

    private fun launch(productId: String) = dart.call(api + "launchBillingFlow", "", listOf(productId)).value

    private fun purchasesUpdated(): PurchasesResult {
        val update = dart.awaitReceived { it.channel.endsWith("InAppPurchaseCallbackApi.onPurchasesUpdated") }!!
        return (update.value as List<*>).single() as PurchasesResult
    }

    @Test
    fun aPurchaseFlowEndsInOnPurchasesUpdatedNotPaid() {
        assertEquals(listOf(BaseCommand(0, "")), dart.call(api + "startConnection", "").value)
        assertEquals(listOf(BaseCommand(0, "")), launch("premium_lifetime"))
        assertEquals(PurchasesResult(BaseCommand(1, "Not paid"), emptyList()), purchasesUpdated())
        dart.close()
    }

    @Test
    fun aFlowNeedsAConnectionAndAProductOnSale() {
        assertEquals("UNAVAILABLE", (launch("premium_lifetime") as List<*>)[0])
        dart.call(api + "startConnection", "")
        assertEquals("NOT_FOUND", (launch("no_such_product") as List<*>)[0])
        dart.call(api + "endConnection", "")
        assertEquals("UNAVAILABLE", (launch("premium_lifetime") as List<*>)[0])
        dart.close()
    }

    @Test
    fun aPaidPurchaseReachesDartAsPlayGaveIt() {
        PaidPlayStore.install()
        dart.call(api + "startConnection", "")
        launch("premium_lifetime")
        val update = purchasesUpdated()
        assertEquals(BaseCommand(0, ""), update.billingResult)
        val purchase = update.purchases.single()
        assertEquals(listOf("premium_lifetime"), purchase.products)
        assertEquals(1, purchase.purchaseState)
        assertEquals(purchase.purchaseToken, org.json.JSONObject(purchase.originalJson).getString("purchaseToken"))
        dart.close()
    }
}
