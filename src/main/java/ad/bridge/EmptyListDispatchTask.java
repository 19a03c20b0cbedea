/*
 * Task that passes a new, empty ArrayList to the dispatcher's listener, so each run dispatches its
 * own list.
 */
package ad.bridge;

import java.util.ArrayList;

public final class EmptyListDispatchTask extends BaseTask {
    public final EventDispatcher dispatcher;

    public EmptyListDispatchTask(EventDispatcher eventDispatcher) {
        this.dispatcher = eventDispatcher;
    }

    @Override
    public final void execute() {
        this.dispatcher.listener.dispatch(new ArrayList());
    }
}
