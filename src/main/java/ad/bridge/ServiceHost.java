package ad.bridge;

/** The config sync's owner: its fetcher and when syncing started. */
public final class ServiceHost {
    public final Host host;

    public ServiceHost(AdFetcher fetcher) {
        this.host = new Host(fetcher);
    }

    /** The fetcher and the sync state. */
    public static final class Host {
        public final AdFetcher fetcher;
        public final SyncState syncState = new SyncState();

        public Host(AdFetcher fetcher) {
            this.fetcher = fetcher;
        }
    }
}
