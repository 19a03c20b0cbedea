package ad.bridge;

import java.util.List;

public final class ScheduledDispatch extends DeferredTask {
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
        AdSession.dispatch(host, tag, true, false, items);
    }
}
