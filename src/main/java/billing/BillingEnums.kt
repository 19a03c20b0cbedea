package billing

// The Play Billing plugin's enums as Dart knows them, with the entries its switch maps name.

/** How the billing client is set up: Play alone, alternative billing alone, or the user's choice. */
enum class BillingChoiceMode { ALTERNATIVE_BILLING_ONLY, USER_CHOICE_BILLING, PLAY_BILLING_ONLY }

/** A product's type: one-time (in-app) or subscription. */
enum class ProductType { INAPP, SUBS }

/** The billing client features that Dart may ask about. */
enum class BillingFeature {
    ALTERNATIVE_BILLING_ONLY, BILLING_CONFIG, EXTERNAL_OFFER, IN_APP_MESSAGING, PRICE_CHANGE_CONFIRMATION,
    PRODUCT_DETAILS, SUBSCRIPTIONS, SUBSCRIPTIONS_UPDATE,
}

/** How a subscription change replaces the old plan. */
enum class ReplacementMode {
    CHARGE_FULL_PRICE, CHARGE_PRORATED_PRICE, DEFERRED, WITHOUT_PRORATION, WITH_TIME_PRORATION, UNKNOWN_REPLACEMENT_MODE,
}
