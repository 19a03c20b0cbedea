package ad.bridge;

import java.util.ArrayList;

/** Scans the views a dispatcher found, after the dispatch. */
public final class ScanResultTask extends BaseTask {
    public final ViewDispatcher dispatcher;
    public final ArrayList views;

    public ScanResultTask(ViewDispatcher dispatcher, ArrayList views) {
        this.dispatcher = dispatcher;
        this.views = views;
    }

    @Override
    public final void execute() {
        ViewScanner.scanViews(dispatcher.controller, views);
    }
}
