package ad.bridge;

import android.app.Application;

import org.json.JSONObject;

/** Starts watching the app: its activities, and the WebViews their windows show. */
public final class ViewTask extends BaseTask {
    public final SdkInitTask init;

    public ViewTask(SdkInitTask init) {
        this.init = init;
    }

    @Override
    public final void execute() {
        Application application = (Application) init.appContext.getApplicationContext();
        ActivityTracker2 tracker = ActivityTracker2.getInstance();
        application.registerActivityLifecycleCallbacks(tracker);
        SdkState state = SdkInstance.getInstance();
        JSONObject config;
        synchronized (state) {
            config = ((JSONObject) state.config).optJSONObject(ScanConfig.SECTION_KEY);
        }
        ViewScanner scanner = new ViewScanner(config != null ? config : new JSONObject(), null);
        synchronized (state) {
            state.shutdownActions.add((Action) () -> application.unregisterActivityLifecycleCallbacks(tracker));
            state.shutdownActions.add((Action) scanner::release);
        }
    }
}
