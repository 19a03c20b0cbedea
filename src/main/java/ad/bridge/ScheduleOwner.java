package ad.bridge;

import java.util.LinkedHashMap;

/** A deferred start: whom to start, with what, and what to clean up. */
public final class ScheduleOwner {
    public final String target;
    public final LinkedHashMap params;
    public final AdCleanupTask cleanup;
    public final AdDispatcher dispatcher;

    public ScheduleOwner(String target, LinkedHashMap params, AdCleanupTask cleanup, AdDispatcher dispatcher) {
        this.target = target;
        this.params = params;
        this.cleanup = cleanup;
        this.dispatcher = dispatcher;
    }
}
