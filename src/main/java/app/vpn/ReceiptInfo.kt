package app.vpn

/**
 * A purchase receipt record.
 */
data class ReceiptInfo(
    val receiptId: String?,
    val sku: String?,
    val termSku: String?,
    val productType: String?,
    val purchaseDateMs: Long,
    val cancelDateMs: Long,
    val isCanceled: Boolean,
)
