package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class RetryTask extends BaseTask {
    public final Reporter adapter;

    public RetryTask(Reporter reporter) {
        this.adapter = reporter;
    }

    @Override
    public final void execute() {
        Reporter reporter = this.adapter;
        try {
            Reporter.process(reporter);
        } catch (Throwable th) {
            String tag = StringFog.decrypt("", "");
            AdLog.logEvent(tag, tag, StringFog.decrypt("", ""), th, null, true);
            Reporter.resetState(reporter);
        }
    }
}
