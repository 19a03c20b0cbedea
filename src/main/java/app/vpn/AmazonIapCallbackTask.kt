package app.vpn

import android.util.Log
import app.util2.guessDecimalSeparator
import com.amazon.device.iap.model.RequestId

/**
 * Main-thread task: applies Amazon user data (kind 0) or forwards Amazon product data (kind 1).
 * Kinds 0 and 1 of IapCallbackTask, moved here with their lines; its other kind holds WorkManager
 * internals that can't compile.
 */
class AmazonIapCallbackTask : () -> Any? {
    /**
     * Selects the branch in invoke(). The four-argument constructor always uses 1.
     */
    private val kind: Int
    private val target: Any?
    private val data: Any?
    private val key: Any?
    private val extra: Any?

    constructor(target: AmazonIapHandler, key: RequestId, data: SupportResult, extra: ArrayList<*>) : this(1, target, data, key, extra)

    /**
     * What the fields mean depends on kind. For 0, data is the status, key the user id and extra
     * the marketplace. For 1, key is the request id, data the status and extra the products.
     */
    constructor(kind: Int, target: Any?, data: Any?, key: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
        this.data = data
        this.key = key
        this.extra = extra
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val manager = target as AmazonIapHandler
                // Answers that arrive after disposal are dropped.
                if (manager.disposed) return Unit
                when (data as SupportResult) {
                    SupportResult.SUCCESSFUL -> {
                        manager.userId = key as String?
                        manager.marketplace = extra as String?
                        Log.i("AmazonIapHandler", "Amazon IAP: user data received (marketplace=${manager.marketplace})")
                    }
                    SupportResult.NOT_SUPPORTED -> {
                        manager.userId = null
                        manager.marketplace = null
                        Log.w("AmazonIapHandler", "Amazon IAP: getUserData answered NOT_SUPPORTED")
                    }
                    else -> Log.w("AmazonIapHandler", "Amazon IAP: getUserData answered $data; keeping the last known user data")
                }
                // Every status except NOT_SUPPORTED, failures included, leaves IAP marked active.
                manager.enabled = data != SupportResult.NOT_SUPPORTED
                // Only a handler that is still WAITING receives the initialization result.
                if (manager.state == RequestState.WAITING) manager.completeInitialization(manager.enabled)
            }
            1 -> {
                val manager = target as AmazonIapHandler
                if (manager.disposed) return Unit
                // Removing the entry answers each request id at most once. A repeated or unknown
                // id is ignored.
                val forwarder = manager.pendingProductRequests.remove(key as RequestId)
                if (forwarder == null) {
                    Log.w("AmazonIapHandler", "Amazon IAP: product data for an unknown request $key ignored")
                    return Unit
                }
                // A failed request still answers the waiting caller, with an empty list.
                if (data != SupportResult.SUCCESSFUL) {
                    Log.e("AmazonIapHandler", "Amazon IAP: getProductData answered $data", null)
                    forwarder.forward(emptyList<Any?>())
                    return Unit
                }
                // Amazon's marketplace codes (UK, DE, ...) map to ISO 4217 like this:
                val currencyCode = when (manager.marketplace?.uppercase()) {
                    "UK", "GB" -> "GBP"
                    "IN" -> "INR"
                    "JP" -> "JPY"
                    "DE", "FR", "IT", "ES", "NL", "IE", "FI", "AT", "BE", "PT" -> "EUR"
                    "CA" -> "CAD"
                    "AU" -> "AUD"
                    "BR" -> "BRL"
                    "MX" -> "MXN"
                    else -> "USD"
                }
                // Example: "$1,299.00" cleans to "1,299.00". '.' comes last, so it is the decimal
                // separator, giving 1299.0. For "Rs. 100", the trim removes the leading '.',
                // giving 100.0.
                val products = (extra as ArrayList<ProductInfo>).map { p ->
                    // Parse the numeric part of Amazon's pre-formatted price
                    // string into a double for rawPrice. Keeps only digits and
                    // separators, trimming separators at both ends.
                    val rawPrice = p.price
                        ?.takeIf { it.isNotBlank() }
                        ?.let { priceStr ->
                            val cleanPrice = priceStr
                                .filter { it.isDigit() || it == '.' || it == ',' }
                                .trim('.', ',')

                            // Prices with no digits, such as "Free", end here as 0.0.
                            if (cleanPrice.isEmpty()) {
                                0.0
                            } else {
                                val dotIndex = cleanPrice.indexOf('.')
                                val commaIndex = cleanPrice.indexOf(',')

                                // Determine the decimal separator
                                val decimalSep = when {
                                    // When both separators appear, the later one is the decimal
                                    // one: "1.234,56" gives 1234.56.
                                    dotIndex >= 0 && commaIndex >= 0 ->
                                        if (dotIndex > commaIndex) '.' else ','

                                    // A single kind of separator could mean thousands or decimal,
                                    // so the choice is delegated.
                                    dotIndex >= 0 -> guessDecimalSeparator(cleanPrice, '.')
                                    commaIndex >= 0 -> guessDecimalSeparator(cleanPrice, ',')
                                    else -> null
                                }

                                // Remove all non-decimal separator chars and replace
                                // decimal separator with '.'
                                val normalized = buildString {
                                    for (c in cleanPrice) {
                                        when {
                                            c.isDigit() -> append(c)
                                            // Any separator that is not the decimal one is
                                            // dropped, whatever its position.
                                            decimalSep != null && c == decimalSep -> append('.')
                                            else -> { /* skip thousands separators */ }
                                        }
                                    }
                                }

                                // A result that cannot be parsed, such as "1.2.3", becomes 0.0.
                                normalized.toDoubleOrNull() ?: 0.0
                            }
                        } ?: 0.0
                    // Null text fields are sent as empty strings.
                    mapOf(
                        "id" to p.sku,
                        "title" to (p.title ?: ""),
                        "description" to (p.description ?: ""),
                        "price" to (p.price ?: ""),
                        "productType" to (p.productType ?: ""),
                        "currencyCode" to currencyCode,
                        "rawPrice" to rawPrice,
                    )
                }
                forwarder.forward(products)
            }
        }
        return Unit
    }
}
