package app.vpn;

// Maps ConflictPolicy ordinals to switch case labels.
public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$app$vpn$ConflictPolicy;

    static {
        // Indexed by ordinal. Slots left at 0 match no case, so constants other than StopCurrent
        // and Ignore fall to the default branch.
        int[] ordinals = new int[ConflictPolicy.values().length];
        try {
            ordinals[ConflictPolicy.StopCurrent.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ConflictPolicy.Ignore.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$vpn$ConflictPolicy = ordinals;
    }
}
