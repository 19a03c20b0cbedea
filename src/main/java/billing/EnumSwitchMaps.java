/*
 * Builds three ordinal-indexed tables for ProductType, BillingFeature and ReplacementMode. Each
 * table maps its listed constants to case numbers counting up from 1 in listing order. Each table
 * is filled in a local array and only then published to its final field. Every assignment is
 * wrapped in a try that ignores NoSuchFieldError, so a constant that is absent at run time leaves
 * its slot at 0 while the rest still load.
 */
package billing;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$billing$ProductType;
    public static final int[] $SwitchMap$billing$BillingFeature;
    public static final int[] $SwitchMap$billing$ReplacementMode;

    static {
        // The length equals the number of constants, and any constant not listed below keeps slot
        // value 0.
        int[] productTypes = new int[ProductType.values().length];
        try {
            productTypes[ProductType.INAPP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            productTypes[ProductType.SUBS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // The table now holds 1 at INAPP.ordinal() and 2 at SUBS.ordinal(), whatever order the
        // enum declares them in.
        $SwitchMap$billing$ProductType = productTypes;
        // The eight features are numbered 1 to 8 in alphabetical order, so a case number does not
        // follow the constant's ordinal.
        int[] features = new int[BillingFeature.values().length];
        try {
            features[BillingFeature.ALTERNATIVE_BILLING_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            features[BillingFeature.BILLING_CONFIG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            features[BillingFeature.EXTERNAL_OFFER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            features[BillingFeature.IN_APP_MESSAGING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            features[BillingFeature.PRICE_CHANGE_CONFIRMATION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            features[BillingFeature.PRODUCT_DETAILS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            features[BillingFeature.SUBSCRIPTIONS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            features[BillingFeature.SUBSCRIPTIONS_UPDATE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$billing$BillingFeature = features;
        // The six replacement modes get case numbers 1 to 6 in listing order, for example DEFERRED
        // maps to 3.
        int[] replacementModes = new int[ReplacementMode.values().length];
        try {
            replacementModes[ReplacementMode.CHARGE_FULL_PRICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            replacementModes[ReplacementMode.CHARGE_PRORATED_PRICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            replacementModes[ReplacementMode.DEFERRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            replacementModes[ReplacementMode.WITHOUT_PRORATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            replacementModes[ReplacementMode.WITH_TIME_PRORATION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            // UNKNOWN_REPLACEMENT_MODE takes the last case number, 6, and only unlisted constants
            // map to 0.
            replacementModes[ReplacementMode.UNKNOWN_REPLACEMENT_MODE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$billing$ReplacementMode = replacementModes;
    }
}
