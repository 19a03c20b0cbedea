package ad.bridge;

import java.util.List;

/** Tells the logger's rule about an activity event. */
public final class LogEventRunnable implements Runnable {
    public final ActivityLifecycleLogger logger;
    public final String event;
    public final List args;

    public LogEventRunnable(ActivityLifecycleLogger logger, String event, List args) {
        this.logger = logger;
        this.event = event;
        this.args = args;
    }

    @Override
    public final void run() {
        AdSession.record(logger.owner, event, false, false, args);
    }
}
