// Stand-in for Play Billing's com.android.billingclient.api.PurchasesUpdatedListener: where a
// purchase flow's outcome goes; purchases is null when nothing was bought.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
