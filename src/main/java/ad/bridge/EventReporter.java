package ad.bridge;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues the SDK's events and sends them in batches to the report endpoint; a batch that fails
 * goes back to the queue for the next send.
 */
public final class EventReporter {
    public static final String TAG = "EventReporter";
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    public final Context context;
    public final String sessionId = UUID.randomUUID().toString();
    public final SdkState settings = SdkInstance.getInstance();
    public final EventDispatcher dispatcher = new EventDispatcher();
    public final ArrayList queue = new ArrayList();
    public final OkHttpClient client = new OkHttpClient();

    public EventReporter(Context context) {
        this.context = context;
    }

    public void report(JSONObject payload) {
        synchronized (this) {
            queue.add(new EventRecord(payload, System.currentTimeMillis()));
        }
        TaskExecutor.submit(new Flush(this));
    }

    /** Sends the queued events as one batch. */
    public static final class Flush extends BaseTask {
        public final EventReporter reporter;

        public Flush(EventReporter reporter) {
            this.reporter = reporter;
        }

        @Override
        public final void execute() {
            ArrayList events;
            synchronized (reporter) {
                if (reporter.queue.isEmpty()) {
                    return;
                }
                events = new ArrayList(reporter.queue);
                reporter.queue.clear();
            }
            new PurchaseCallbackHandler(reporter).processPurchases(events);
        }
    }

    public static void send(EventReporter reporter, ArrayList events, RefHolder callback) throws JSONException {
        JSONArray batch = new JSONArray();
        for (Object event : events) {
            batch.put(((QueuedEvent) event).record.payload);
        }
        JSONObject body = new JSONObject().put("session", reporter.sessionId).put("events", batch);
        Request request = new Request.Builder().url(reporter.settings.getReportUrl())
                .post(RequestBody.create(body.toString(), JSON)).build();
        try (Response response = reporter.client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
        } catch (IOException e) {
            AdLog.logWarning(TAG, "events not sent: " + e.getMessage());
            synchronized (reporter) {
                for (Object event : events) {
                    reporter.queue.add(((QueuedEvent) event).record);
                }
            }
            onSendFailed(reporter);
        }
    }

    /** A batch failed; its events are back in the queue for the next flush. */
    public static void onSendFailed(EventReporter reporter) {
    }
}
