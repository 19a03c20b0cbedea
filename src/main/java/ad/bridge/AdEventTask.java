package ad.bridge;

/** Marks a network's placement in the inspector as loading. */
public final class AdEventTask extends BaseTask {
    public final NetworkInspector inspector;
    public final String placement;
    public final AdUnit ad;
    public final boolean rewarded;

    public AdEventTask(NetworkInspector inspector, String placement, AdUnit ad, boolean rewarded) {
        this.inspector = inspector;
        this.placement = placement;
        this.ad = ad;
        this.rewarded = rewarded;
    }

    @Override
    public final void execute() {
        synchronized (inspector) {
            if (inspector.getEntry(placement) == null) {
                inspector.context.put(placement, new Entry(placement));
            }
        }
        Entry entry = inspector.getEntry(placement);
        entry.setState(ReportType.IN_PROGRESS);
        NetworkInspector.refreshState(inspector, placement, entry);
    }
}
