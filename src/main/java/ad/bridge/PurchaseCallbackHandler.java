package ad.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.PriorityQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event reporter's batch step, the kind of the merged {@code billing.PurchaseCallbackHandler}
 * whose delegate is an {@link EventReporter}, moved here with its lines; the script functions take
 * it as their context.
 */
public final class PurchaseCallbackHandler {
    public final Object delegate;

    public PurchaseCallbackHandler(Object obj) {
        this.delegate = obj;
    }

    public void processPurchases(ArrayList arrayList) {
        try {
            if (arrayList.isEmpty()) {
                EventReporter.onSendFailed((EventReporter) this.delegate);
                return;
            }
            PriorityQueue priorityQueue = new PriorityQueue();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                priorityQueue.add(new QueuedEvent((EventRecord) it.next()));
            }
            ArrayList arrayList2 = new ArrayList();
            for (QueuedEvent event = (QueuedEvent) priorityQueue.poll(); event != null; event = (QueuedEvent) priorityQueue.poll()) {
                EventReporter reporter = (EventReporter) this.delegate;
                SdkState state = SdkInstance.getInstance();
                JSONObject payload;
                synchronized (event) {
                    payload = event.record.payload;
                }
                String key = payload.optString(StringFog.decrypt("", ""));
                String str = reporter.sessionId;
                EventFilter filter = key != null ? (EventFilter) state.filters().get(key) : null;
                if (filter == null || !filter.matches(str)) {
                    JSONObject current;
                    synchronized (event) {
                        current = event.record.payload;
                    }
                    // Fill in the configured token when the event does not carry one yet.
                    if (TextUtils.isEmpty(current.optString(StringFog.decrypt("", ""), null))) {
                        ReportConfig reportConfig = ((EventReporter) this.delegate).settings.reportConfig;
                        String token;
                        synchronized (reportConfig) {
                            token = reportConfig.token;
                        }
                        try {
                            JSONObject target;
                            synchronized (event) {
                                target = event.record.payload;
                            }
                            target.put(StringFog.decrypt("", ""), token);
                        } catch (JSONException unused) {
                        }
                    }
                    arrayList2.add(event);
                } else {
                    EventDispatcher dispatcher = ((EventReporter) this.delegate).dispatcher;
                    TaskExecutor.mainHandler().post(new DispatchTask(dispatcher, event.record));
                }
            }
            if (!arrayList2.isEmpty()) {
                RefHolder callback = new RefHolder(this);
                EventReporter.send((EventReporter) this.delegate, arrayList2, callback);
            }
        } catch (Exception e) {
            EventReporter.onSendFailed((EventReporter) this.delegate);
        }
    }
}
