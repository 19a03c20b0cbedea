package ad.bridge;

/** The session's start, sync and end times and the durations between them. */
public final class TimingState {
    public Boolean active;
    public long startTime;
    public long endTime;
    public long durationStart;
    public long durationEnd;
}
