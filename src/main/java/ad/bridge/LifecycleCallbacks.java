/*
 * Activity lifecycle callbacks that act only when type is 2, treating target as an SmsMonitor
 * whose state field is a Handler. Created, started, resumed, save-state, stopped and destroyed
 * events clear that handler's pending work. A pause posts a StartTask 500 ms later, so it runs
 * only if none of those events for any activity arrives first. Resume also clears the monitor's
 * active flag and hands the activity to its host's onResume.
 */
package ad.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import app.sms.SmsMonitor;

public final class LifecycleCallbacks extends ActivityCallbacks {
    public final int type;
    public final Object target;

    public LifecycleCallbacks(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        switch (this.type) {
            case 2:
                ((Handler) ((SmsMonitor) this.target).state).removeCallbacksAndMessages(null);
                break;
            default:
                return;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        switch (this.type) {
            case 2:
                ((Handler) ((SmsMonitor) this.target).state).removeCallbacksAndMessages(null);
                break;
            default:
                return;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        switch (this.type) {
            case 2:
                SmsMonitor smsMonitor = (SmsMonitor) this.target;
                ((Handler) smsMonitor.state).postDelayed(new StartTask(smsMonitor, activity), 500L);
                break;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        switch (this.type) {
            case 2:
                SmsMonitor smsMonitor = (SmsMonitor) this.target;
                // Checking active first makes onResume fire once per time active becomes true, not
                // on every resume.
                if (smsMonitor.active) {
                    smsMonitor.active = false;
                    ((SmsHost) smsMonitor.host).onResume(activity);
                }
                ((Handler) smsMonitor.state).removeCallbacksAndMessages(null);
                break;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        switch (this.type) {
            case 2:
                ((Handler) ((SmsMonitor) this.target).state).removeCallbacksAndMessages(null);
                break;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        switch (this.type) {
            case 2:
                ((Handler) ((SmsMonitor) this.target).state).removeCallbacksAndMessages(null);
                break;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        switch (this.type) {
            case 2:
                ((Handler) ((SmsMonitor) this.target).state).removeCallbacksAndMessages(null);
                break;
        }
    }
}
