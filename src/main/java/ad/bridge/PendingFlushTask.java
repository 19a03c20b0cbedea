/*
 * When executed, sends one event with an empty argument list through the owner's RevenueReporter
 * manager, then clears enabled so that later runs send nothing.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class PendingFlushTask extends BaseTask {
    public final HostAdapter owner;

    public PendingFlushTask(HostAdapter hostAdapter) {
        this.owner = hostAdapter;
    }

    @Override
    public final void execute() {
        RevenueReporter revenueReporter = (RevenueReporter) this.owner.target;
        if (revenueReporter.enabled) {
            revenueReporter.manager.send(StringFog.decrypt("", ""), new ArrayList());
            revenueReporter.enabled = false;
        }
    }
}
