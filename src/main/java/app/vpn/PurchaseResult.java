/*
 * Names seven purchase outcomes and exposes them as a Kotlin EnumEntries list, built in
 * declaration order from SUCCESSFUL to OTHER, next to a companion instance.
 */
package app.vpn;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PurchaseResult {
    SUCCESSFUL,
    FAILED,
    INVALID_SKU,
    ALREADY_PURCHASED,
    PENDING,
    NOT_SUPPORTED,
    OTHER;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(new PurchaseResult[]{SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, PENDING, NOT_SUPPORTED, OTHER});
    public static final PurchaseResultCompanion Companion = new PurchaseResultCompanion();

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
