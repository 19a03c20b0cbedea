package ad.bridge;

import android.app.Activity;

/**
 * The ad-quality kinds of the merged {@code LifecycleCallbacks} (0: flush on destroy, 1: dispatch
 * and release, 3: report pause and resume, 4: an ad owner's init and flush), moved here with their
 * lines; the SMS monitor's kind stays in {@code LifecycleCallbacks}.
 */
public final class HostAdapter extends ActivityCallbacks {
    public final int type;
    public final Object target;

    public HostAdapter(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        switch (this.type) {
            case 0:
                TaskExecutor.submitNow(new PendingFlushTask(this));
                break;
            default:
                return;
        }
    }

    @Override
    public void onActivityInit(Activity activity) {
        switch (this.type) {
            case 1:
                TaskExecutor.submit(new DispatchTask2(this));
                break;
            case 4:
                ((AdOwner) this.target).onInit();
                break;
            default:
                return;
        }
    }

    @Override
    public void onActivityDispose(Activity activity) {
        switch (this.type) {
            case 1:
                TaskExecutor.submit(new ReleaseTask(this));
                break;
            case 4:
                AdOwner adOwner = (AdOwner) this.target;
                if (adOwner.pending) {
                    TaskExecutor.submit(new FlushTask(adOwner));
                }
                adOwner.pending = false;
                break;
            default:
                return;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        switch (this.type) {
            case 3:
                String pausedKey = KeyConstants.ACTIVITY_PAUSED;
                AdSession pausedSession = (AdSession) this.target;
                pausedSession.reportEvent(pausedKey, AdSession.activityData(pausedSession, activity));
                break;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        switch (this.type) {
            case 3:
                String resumedKey = KeyConstants.ACTIVITY_RESUMED;
                AdSession resumedSession = (AdSession) this.target;
                resumedSession.reportEvent(resumedKey, AdSession.activityData(resumedSession, activity));
                break;
        }
    }
}
