package billing

/**
 * A Play purchase as Dart gets it; the purchase's JSON, signature, state and acknowledgement pass
 * as Play Billing gave them.
 */
data class PlatformPurchase(
    val orderId: String?,
    val products: List<String>,
    val purchaseToken: String,
    val purchaseState: Int,
    val isAcknowledged: Boolean,
    val originalJson: String,
    val signature: String,
)
