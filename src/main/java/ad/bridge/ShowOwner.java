package ad.bridge;

import android.app.Activity;

import java.util.ArrayList;

/** An ad shown in an activity, with the reporter that reports it. */
public final class ShowOwner {
    public Object reporter;
    public String resolved;

    public static ArrayList buildPayload(ShowOwner owner, Activity activity) {
        ArrayList payload = new ArrayList();
        payload.add(activity.getClass().getName());
        if (owner.resolved != null) {
            payload.add(owner.resolved);
        }
        return payload;
    }
}
