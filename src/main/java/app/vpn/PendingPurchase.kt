/*
 * Holds a purchase's receipt, user and marketplace, plus a dispose hook that does nothing by
 * default.
 */
package app.vpn

class PendingPurchase(
    val receipt: ReceiptInfo,
    val userId: String?,
    val marketplace: String?
) {
    var onDispose: () -> Unit = {}
}
