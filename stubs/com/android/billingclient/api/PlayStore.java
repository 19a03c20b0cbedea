// Part of the stand-in for Play Billing (see BillingClient): the store that answers, with a
// catalogue of products (none until the tests' sellOnPlayStore puts some there). It takes no
// payment: every purchase flow ends USER_CANCELED with no purchase. The class is public only as a
// type: its constructor and members, and the BillingClient field that holds it, are
// package-private, so no code outside this package can put another store in its place.
package com.android.billingclient.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStore {
    /** The products on sale, by product id. */
    final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();

    PlayStore() {
    }

    /** Ends the purchase flow of details: not paid, so USER_CANCELED and no purchase. */
    void buy(ProductDetails details, PurchasesUpdatedListener listener) {
        listener.onPurchasesUpdated(BillingClient.result(BillingClient.BillingResponseCode.USER_CANCELED, "Not paid"), null);
    }
}
