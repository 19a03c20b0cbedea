/*
 * Builds, once at class load, a table from ExistingConnectionPolicy ordinals to case numbers:
 * StopCurrent gives 1, Ignore gives 2, and any other constant stays 0.
 */
package app.vpn;

// Maps ExistingConnectionPolicy ordinals to switch case labels.
public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$app$vpn$ConflictPolicy;

    static {
        int[] ordinals = new int[ExistingConnectionPolicy.values().length];
        try {
            // Each store is guarded by NoSuchFieldError, so a missing constant leaves its slot at
            // 0 instead of failing class initialization.
            ordinals[ExistingConnectionPolicy.StopCurrent.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ExistingConnectionPolicy.Ignore.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$vpn$ConflictPolicy = ordinals;
    }
}
