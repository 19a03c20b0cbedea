package ad.bridge;

import android.app.Activity;

import app.sms.SmsMonitor;

public final class StartTask extends BaseTask {
    public final SmsMonitor state;
    public final Activity activity;

    public StartTask(SmsMonitor smsMonitor, Activity activity) {
        super();
        this.state = smsMonitor;
        this.activity = activity;
    }

    @Override
    public final void run() {
        state.active = true;
        ((SmsHostRef) state.host).begin(activity);
    }
}
