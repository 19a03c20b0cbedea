package app.vpn;

import J4.EnumEntriesUtils;
import W8.EnumEntries;

/**
 * Handler lifecycle state. In the deferred tasks, only WAITING causes a call to be queued instead
 * of run.
 */
public enum RequestState {
    NONE,
    WAITING,
    DONE;

    private static final EnumEntries ENTRIES = EnumEntriesUtils.entriesOf(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
