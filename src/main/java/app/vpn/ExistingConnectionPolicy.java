/*
 * Two choices, StopCurrent and Ignore; getEntries returns an entries list built once from
 * values().
 */
package app.vpn;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExistingConnectionPolicy {
    StopCurrent,
    Ignore;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
