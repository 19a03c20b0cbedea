package ad.bridge;

import android.app.Activity;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ReportShowTask extends BaseTask {
    public final Activity activity;
    public final ShowOwner manager;

    public ReportShowTask(ShowOwner bannerAdController, Activity activity) {
        this.manager = bannerAdController;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        Reporter reporter = (Reporter) manager.reporter;
        ShowOwner owner = reporter.owner;
        TaskExecutor.runOnMain(new ShowOwnerTask(owner, StringFog.decrypt("", "")));
        reporter.send(StringFog.decrypt("", ""), ShowOwner.buildPayload(manager, activity), null, null);
    }
}
