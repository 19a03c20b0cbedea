// Part of the stand-in for the Amazon Appstore SDK (see PurchasingService): the store that
// answers, with a catalogue of products on sale (none until the tests' sellOnAppstore puts some
// there) and the user's receipts. It takes no payment: a
// purchase of a product on sale answers FAILED, and nothing here ever adds a receipt. The class is
// public only as a type: its constructor and members, and the PurchasingService field that holds
// it, are package-private, so no code outside this package can put another store in its place.
package com.amazon.device.iap;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Appstore {
    /** The products on sale, by SKU. */
    final Map<String, Product> catalogue = new LinkedHashMap<>();
    /** The user's receipts, oldest first. */
    final List<Receipt> receipts = new ArrayList<>();
    /** What the app reported of each receipt's fulfilment, by receipt id. */
    final Map<String, FulfillmentResult> fulfilments = new HashMap<>();
    /** This device's user: an id of its own, and the marketplace of the device's country. */
    final UserData user = new UserData(UUID.randomUUID().toString(), Locale.getDefault().getCountry());

    Appstore() {
    }

    final void sell(Product product) {
        catalogue.put(product.getSku(), product);
    }

    /** The products on sale among skus; the others are unavailable. */
    final ProductDataResponse productData(RequestId requestId, Set<String> skus) {
        Map<String, Product> found = new HashMap<>();
        Set<String> unavailable = new HashSet<>();
        for (String sku : skus) {
            Product product = catalogue.get(sku);
            if (product != null) found.put(sku, product);
            else unavailable.add(sku);
        }
        return new ProductDataResponse(requestId, ProductDataResponse.RequestStatus.SUCCESSFUL, found, unavailable);
    }

    /** The answer to buying sku: FAILED (not paid) for a product on sale, INVALID_SKU for any other. */
    PurchaseResponse purchase(RequestId requestId, String sku) {
        PurchaseResponse.RequestStatus status = catalogue.containsKey(sku)
                ? PurchaseResponse.RequestStatus.FAILED : PurchaseResponse.RequestStatus.INVALID_SKU;
        return new PurchaseResponse(requestId, status, user, null);
    }
}
