/*
 * Builds a table, indexed by BillingChoiceMode ordinal, that maps ALTERNATIVE_BILLING_ONLY,
 * USER_CHOICE_BILLING and PLAY_BILLING_ONLY to case numbers 1, 2 and 3. Each slot is set in its
 * own try block, so a constant missing at run time leaves its slot at 0 and the class still loads.
 */
package billing;

public abstract class BillingModeSwitchMap {
    public static final int[] $SwitchMap$billing$BillingChoiceMode = new int[BillingChoiceMode.values().length];

    static {
        try {
            $SwitchMap$billing$BillingChoiceMode[BillingChoiceMode.ALTERNATIVE_BILLING_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$billing$BillingChoiceMode[BillingChoiceMode.USER_CHOICE_BILLING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$billing$BillingChoiceMode[BillingChoiceMode.PLAY_BILLING_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
