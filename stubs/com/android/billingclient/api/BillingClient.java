// Stand-in for Play Billing's com.android.billingclient.api.BillingClient. There is no Play Store
// here: the stand-in's PlayStore answers, later and on the main thread as the library does. A
// purchase flow launched on a connected client ends in the PurchasesUpdatedListener with the
// store's outcome; this store takes no payment, so that outcome is USER_CANCELED with no purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponseCode() {}
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {}
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("A PurchasesUpdatedListener is required");
            return new BillingClient(listener);
        }
    }

    /** The store that answers; package-private, so nothing outside this package replaces it. */
    static PlayStore store = new PlayStore();

    private final PurchasesUpdatedListener listener;
    private volatile boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        later(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    /** The store's details of the products asked for; those it doesn't sell are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        PlayStore answering = store;
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = answering.catalogue.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) found.add(details);
        }
        BillingResult result = connected ? result(BillingResponseCode.OK, "") : disconnected();
        QueryProductDetailsResult details = new QueryProductDetailsResult(connected ? found : new ArrayList<>());
        later(() -> responseListener.onProductDetailsResponse(result, details));
    }

    /** Shows the purchase flow of the first product in params; its outcome goes to the listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return disconnected();
        if (params.productDetailsParamsList.isEmpty()) return result(BillingResponseCode.DEVELOPER_ERROR, "No product to buy");
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        PlayStore answering = store;
        later(() -> answering.buy(details, listener));
        return result(BillingResponseCode.OK, "");
    }

    static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected: call startConnection first");
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
