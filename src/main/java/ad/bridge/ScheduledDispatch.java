/*
 * Defers a call to AdSession.record for one session, tag and item list until the task executes.
 * The two flags it passes are fixed at true and false.
 */
package ad.bridge;

import java.util.List;

public final class ScheduledDispatch extends BaseTask {
    public final AdSession host;
    public final String tag;
    public final List items;

    public ScheduledDispatch(AdSession host, String tag, List items) {
        this.host = host;
        this.tag = tag;
        this.items = items;
    }

    @Override
    public final void execute() {
        AdSession.record(host, tag, true, false, items);
    }
}
