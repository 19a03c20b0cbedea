package ad.bridge;

/** When the config sync started. */
public final class SyncState {
    public long startedAt;
}
