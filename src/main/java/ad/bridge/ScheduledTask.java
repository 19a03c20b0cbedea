/*
 * Task that, when run, passes the owner's target, params and cleanup task to the owner's
 * dispatcher. The fields are read at run time, so changes made to the owner after scheduling are
 * seen.
 */
package ad.bridge;

import java.util.LinkedHashMap;

public final class ScheduledTask extends BaseTask {
    public ScheduledTask(ScheduleOwner scheduleOwner) {
        this.owner = scheduleOwner;
    }

    public final ScheduleOwner owner;

    @Override
    public final void execute() {
        ScheduleOwner scheduleOwner = this.owner;
        String str = SdkRef.KEY;
        LinkedHashMap linkedHashMap = scheduleOwner.params;
        AdCleanupTask adCleanupTask = scheduleOwner.cleanup;
        AdDispatcher adDispatcher = scheduleOwner.dispatcher;
        String str2 = scheduleOwner.target;
        adDispatcher.dispatch(str2, linkedHashMap, adCleanupTask);
    }
}
