package ad.bridge;

/** Waits for the inspector's networks to settle, then reports once. */
public final class ScanState {
    public final ScanHost scanHost;
    public boolean finished;
    public boolean reported;

    public ScanState(NetworkInspector inspector) {
        this.scanHost = new ScanHost(inspector);
    }

    public synchronized void finish(boolean timedOut) {
        if (!reported) {
            reported = true;
            AdLog.logInfo(SdkRef.TAG, "networks settled" + (timedOut ? " after the timeout" : ""));
        }
    }

    /** The inspector whose entries are watched. */
    public static final class ScanHost {
        public final NetworkInspector owner;

        public ScanHost(NetworkInspector owner) {
            this.owner = owner;
        }
    }
}
