/*
 * Names four support-check outcomes and exposes them as a Kotlin EnumEntries list in declaration
 * order, next to a companion instance.
 */
package app.vpn;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SupportResult {
    SUCCESSFUL,
    FAILED,
    NOT_SUPPORTED,
    OTHER;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(new SupportResult[]{SUCCESSFUL, FAILED, NOT_SUPPORTED, OTHER});
    public static final SupportResultCompanion Companion = new SupportResultCompanion();

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
