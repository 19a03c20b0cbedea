package com.amazon.device.iap

import com.amazon.device.iap.model.Product

/** Puts [product] on sale in the Appstore that answers, in place of one of the same SKU; its answers stay its own. */
fun sellOnAppstore(product: Product) = PurchasingService.store.sell(product)
