package ad.bridge;

/** An event in a batch; batches go out oldest first. */
public final class QueuedEvent implements Comparable {
    public final EventRecord record;

    public QueuedEvent(EventRecord record) {
        this.record = record;
    }

    @Override
    public int compareTo(Object other) {
        return Long.compare(record.time, ((QueuedEvent) other).record.time);
    }
}
