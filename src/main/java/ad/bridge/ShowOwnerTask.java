package ad.bridge;

/** Notes on the main thread that a shown ad was reported. */
public final class ShowOwnerTask implements Runnable {
    public final ShowOwner owner;
    public final String event;

    public ShowOwnerTask(ShowOwner owner, String event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void run() {
        AdLog.logInfo(KeyConstants.LOG_TAG, AdLog.build("", "", event));
    }
}
