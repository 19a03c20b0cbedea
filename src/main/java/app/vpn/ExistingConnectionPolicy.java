package app.vpn;

import J4.G6_2;

/**
 * Reordering these constants changes ordinal() and the order returned by getEntries().
 */
public enum ExistingConnectionPolicy {
    StopCurrent,
    Ignore;

    private static final W8.a_2 $ENTRIES = G6_2.a(values());

    public static W8.a_2 getEntries() {
        return $ENTRIES;
    }
}
