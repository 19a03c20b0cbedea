package ad.bridge;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class InitTask extends BaseTask {
    public final SdkRef loader;
    public final Context context;
    public final LinkedHashMap params;

    public InitTask(SdkRef sdkRef, Context context, LinkedHashMap linkedHashMap) {
        this.loader = sdkRef;
        this.context = context;
        this.params = linkedHashMap;
    }

    @Override
    public final void execute() {
        HashMap settingsMap = SdkInstance.getInstance().getSettingsMap();
        loader.settings = settingsMap;
        AdCleanupTask cleanupTask = new AdCleanupTask(this);
        loader.load(context, params, cleanupTask);
        SdkState googleConsentService = SdkInstance.getInstance();
        ConfigSyncTask task = new ConfigSyncTask(this, 1);
        Handler handler = googleConsentService.handler;
        if (handler != null) {
            handler.post(new UpdateRunnable(googleConsentService, task));
        }
    }
}
