/*
 * Three ordered connect stages; getEntries returns the EnumEntries list built once from values()
 * when the class loads.
 */
package app.vpn;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectStage {
    BEFORE_ESTABLISH,
    BEFORE_START_MESSAGE,
    AFTER_REPLY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
