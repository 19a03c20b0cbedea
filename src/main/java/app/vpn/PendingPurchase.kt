package app.vpn

class PendingPurchase(
    val receipt: ReceiptInfo,
    val requestId: String?,
    val userId: String?
) {
    /**
     * Run by the handler's dispose step; var so each purchase can replace it.
     */
    var onDispose: () -> Unit = ElapsedClock(1)
}
