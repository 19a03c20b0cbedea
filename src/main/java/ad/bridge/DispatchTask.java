package ad.bridge;

import java.util.ArrayList;
import java.util.Collections;

/** Hands one kept event to the dispatcher's listener. */
public final class DispatchTask extends BaseTask {
    public final EventDispatcher dispatcher;
    public final EventRecord record;

    public DispatchTask(EventDispatcher dispatcher, EventRecord record) {
        this.dispatcher = dispatcher;
        this.record = record;
    }

    @Override
    public final void execute() {
        EventDispatcher.Listener listener = dispatcher.listener;
        if (listener != null) {
            listener.dispatch(new ArrayList(Collections.singletonList(record)));
        }
    }
}
