package billing

/** A Play Billing result with the purchases it carries, as Dart gets them. */
data class PurchasesResult(val billingResult: BaseCommand, val purchases: List<PlatformPurchase>)
