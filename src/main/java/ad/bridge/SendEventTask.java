package ad.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONException;

public final class SendEventTask extends BaseTask {
    public final SendRequest request;
    public final EventPayload payload;
    public final EventCallback callback;

    public SendEventTask(SendRequest request, EventPayload payload, EventCallback callback) {
        this.request = request;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        EventPayload payload = this.payload;
        EventCallback callback = this.callback;
        SendRequest request = this.request;
        try {
            AdResolver resolver = request.resolver;
            String key = request.key;
            String capKey = key + StringFog.decrypt("", "");
            EventStore eventStore = (EventStore) resolver.store;
            eventStore.getClass();
            int size = 0;
            try {
                size = ((EventValidator) eventStore.validator).validate(capKey);
            } catch (Throwable ex) {
            }
            // nothing more is stored once the stored size passes the cap
            if (size <= 10000) {
                String storageKey = key + payload.key;
                if (TextUtils.isEmpty(storageKey)) {
                    AdLog.logEvent(SendRequest.tagOf(request), StringFog.decrypt("", ""),
                            StringFog.decrypt("", ""), null, null, true);
                    return;
                }
                String json;
                try {
                    json = payload.build().toString();
                } catch (JSONException e) {
                    return;
                }
                AdLog.logMessage(SendRequest.tagOf(request), StringFog.decrypt("", ""),
                        StringFog.decrypt("", ""), json, true);
                request.resolver.save(storageKey, json);
            }
        } finally {
            // the callback is posted on every path, also when an error propagates
            if (callback != null) {
                TaskExecutor.runOnMain(callback);
            }
        }
    }
}
