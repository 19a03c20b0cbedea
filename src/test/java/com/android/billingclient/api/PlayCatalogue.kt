package com.android.billingclient.api

/** Puts a product on sale in the Play store that answers, in place of one of the same id; its answers stay its own. */
fun sellOnPlayStore(productId: String, productType: String) {
    BillingClient.store.catalogue[productId] = ProductDetails(productId, productType)
}
