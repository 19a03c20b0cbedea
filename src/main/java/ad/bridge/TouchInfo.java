package ad.bridge;

/** The last touch the SDK saw: where, and when it went down and happened. */
public final class TouchInfo {
    public final int x;
    public final int y;
    public final long downTime;
    public final long eventTime;

    public TouchInfo(int x, int y, long downTime, long eventTime) {
        this.x = x;
        this.y = y;
        this.downTime = downTime;
        this.eventTime = eventTime;
    }
}
