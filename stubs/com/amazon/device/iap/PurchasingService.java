// Stand-in for the Amazon Appstore SDK's com.amazon.device.iap.PurchasingService. There is no
// Appstore here: each request is answered by the Appstore of this stand-in, which takes no
// payment, so no purchase succeeds and no receipt is active. As the SDK does, it answers later,
// not within the call: the answer is posted to the main thread and handed to the registered
// listener.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.Set;

public final class PurchasingService {
    /** The store that answers; package-private, so nothing outside this package replaces it. */
    static Appstore store = new Appstore();

    private static volatile PurchasingListener listener;

    private PurchasingService() {}

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static void enablePendingPurchases() {}

    public static RequestId getUserData() {
        RequestId requestId = new RequestId();
        Appstore answering = store;
        answer(l -> l.onUserDataResponse(new UserDataResponse(requestId, UserDataResponse.RequestStatus.SUCCESSFUL, answering.user)));
        return requestId;
    }

    public static RequestId getProductData(Set<String> skus) {
        RequestId requestId = new RequestId();
        ProductDataResponse response = store.productData(requestId, skus);
        answer(l -> l.onProductDataResponse(response));
        return requestId;
    }

    public static RequestId purchase(String sku) {
        RequestId requestId = new RequestId();
        Appstore answering = store;
        answer(l -> l.onPurchaseResponse(answering.purchase(requestId, sku)));
        return requestId;
    }

    /** The user's receipts, in one page; reset or not, all of them. */
    public static RequestId getPurchaseUpdates(boolean reset) {
        RequestId requestId = new RequestId();
        Appstore answering = store;
        answer(l -> l.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
                requestId, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, answering.user, new ArrayList<>(answering.receipts), false)));
        return requestId;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        store.fulfilments.put(receiptId, result);
    }

    private interface Answer {
        void to(PurchasingListener listener);
    }

    private static void answer(Answer answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            PurchasingListener l = listener;
            if (l != null) answer.to(l);
        });
    }
}
