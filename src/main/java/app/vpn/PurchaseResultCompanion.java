package app.vpn;

/**
 * PurchaseResult's companion; AmazonPurchasingListener maps status names to PurchaseResult itself.
 */
public final class PurchaseResultCompanion {
}
