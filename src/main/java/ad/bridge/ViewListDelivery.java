package ad.bridge;

import java.util.ArrayList;

/** Hands gathered root views to the collector's callback. */
public final class ViewListDelivery implements Runnable {
    public final ViewListCollector collector;
    public final ArrayList views;

    public ViewListDelivery(ViewListCollector collector, ArrayList views) {
        this.collector = collector;
        this.views = views;
    }

    @Override
    public final void run() {
        collector.callback.onViews(views);
    }
}
