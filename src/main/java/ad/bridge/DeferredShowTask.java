/*
 * A queued task that, when executed, records the placement string on the owner's session with both
 * flags false and the activity as the only argument.
 */
package ad.bridge;

import android.app.Activity;

import java.util.Collections;

public final class DeferredShowTask extends BaseTask {
    public final Activity activity;
    public final String placement;
    public final TaskHolder owner;

    public DeferredShowTask(TaskHolder taskHolder, String str, Activity activity) {
        this.owner = taskHolder;
        this.placement = str;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        // The holder's session must be an AdSession, or this cast throws.
        AdSession.record((AdSession) this.owner.session, this.placement, false, false, Collections.singletonList(this.activity));
    }
}
