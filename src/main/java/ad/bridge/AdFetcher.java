/*
 * Fetches and caches ad data for requests. getAd is the entry point for a request with a non-empty
 * key and placement. If the shared SdkState is ready it starts fetchAd right away; otherwise it
 * appends an AdCheckTask to pendingTasks. In both cases it then returns what storage holds for the
 * derived cache key. fetchAd builds an identifier from the endpoint and the app key, then starts
 * an AdFetchTask on a new single-thread executor, gated by two boolean flags in the shared
 * settings JSON. normalizeRequest rewrites the placement and url of CopyableRequest instances from
 * those settings.
 */
package ad.bridge;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class AdFetcher {
    public final AdListener listener;
    public final String appKey;
    public final AdStorage storage;
    /**
     * Appended to under synchronized(this) in getAd while the SDK is not ready.
     */
    public final ArrayList pendingTasks = new ArrayList();
    public static final String TAG;

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        TAG = StringFog.decrypt("", "");
    }

    /**
     * Besides storing its arguments, posts a ConfigSyncTask wrapped in an UpdateRunnable to the
     * shared handler. If that handler is still null, no sync is posted.
     */
    public AdFetcher(Context context, AdListener adListener, String str) {
        this.storage = new AdStorage(context, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
        this.listener = adListener;
        this.appKey = str;
        SdkState instance = SdkInstance.getInstance();
        ConfigSyncTask syncTask = new ConfigSyncTask(this, 4);
        Handler handler = instance.handler;
        if (handler != null) {
            handler.post(new UpdateRunnable(instance, syncTask));
        }
    }

    /**
     * Only CopyableRequest instances change; any other request is returned as given. If the
     * settings contain a certain key and the SdkState domain differs from placementId, the request
     * is replaced by a copy built with that domain. The url is then set to one of three strings:
     * two are chosen by a settings flag when the request is secure, and a third is used otherwise.
     */
    public static AdRequest2 normalizeRequest(AdRequest2 request) {
        if (request instanceof CopyableRequest) {
            SdkState instance = SdkInstance.getInstance();
            JSONObject settings;
            // Only the settings reference is read under the lock; has() and getDomain() run after
            // it is released.
            synchronized (instance) {
                settings = (JSONObject) instance.settings;
            }
            if (settings.has(StringFog.decrypt("", ""))) {
                String domain = instance.getDomain();
                if (!domain.equals(request.placementId)) {
                    request = ((CopyableRequest) request).copyWith(domain);
                }
            }
        }
        // Checked again because copyWith's result is typed as AdRequest2, and only CopyableRequest
        // results get a url.
        if (!(request instanceof CopyableRequest)) {
            return request;
        }
        String url;
        if (request.secure) {
            SessionHolder holder = SdkInstance.getInstance();
            JSONObject settings;
            synchronized (holder) {
                settings = (JSONObject) holder.settings;
            }
            if (settings.optBoolean(StringFog.decrypt("", ""))) {
                url = StringFog.decrypt("", "");
            } else {
                url = StringFog.decrypt("", "");
            }
        } else {
            url = StringFog.decrypt("", "");
        }
        // Mutates the request in place. When no copy was made, this is the caller's own object.
        request.url = url;
        return request;
    }

    /**
     * The cache key is the endpoint with one substring replaced. The fetch runs only if the first
     * settings flag is true (missing counts as true), and then only if the second flag is true or
     * the storage has nothing under the cache key. Example: first flag true, second flag false,
     * and a cached entry exists, so no task is started.
     */
    public final void fetchAd(AdRequest2 request, AdCallbackListener callbackListener) {
        AdRequest2 normalizeRequest = normalizeRequest(request);
        String endpoint = normalizeRequest.getEndpoint();
        StringBuilder builder = new StringBuilder();
        String key;
        // Reads appKey under the same monitor that getAd holds while queueing.
        synchronized (this) {
            key = this.appKey;
        }
        String genIdentifier = AdLog.buildString("", "", endpoint, builder.append(key));
        String replace = normalizeRequest.getEndpoint().replace(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
        SessionHolder holder = SdkInstance.getInstance();
        JSONObject settings;
        synchronized (holder) {
            settings = (JSONObject) holder.settings;
        }
        if (settings.optBoolean(StringFog.decrypt("", ""), true)) {
            SessionHolder holder2 = SdkInstance.getInstance();
            JSONObject settings2;
            synchronized (holder2) {
                settings2 = (JSONObject) holder2.settings;
            }
            if (settings2.optBoolean(StringFog.decrypt("", ""), true) || this.storage.getCached(replace) == null) {
                AdFetchTask fetchTask = new AdFetchTask(this, genIdentifier, request, replace, callbackListener);
                String logTag = KeyConstants.LOG_TAG;
                try {
                    // Each call creates its own executor. Any throwable from creating it or
                    // submitting the task is logged and not rethrown.
                    Executors.newSingleThreadExecutor().execute(fetchTask);
                } catch (Throwable th) {
                    AdLog.logThrowable(KeyConstants.LOG_TAG, StringFog.decrypt("", ""), th, false);
                }
            }
        }
    }

    /**
     * Returns null when key or placementId is null or empty, since TextUtils.isEmpty covers both.
     * The fetch started here runs on another thread, so the returned cache value does not wait for
     * it and may be null.
     */
    public final String getAd(AdRequest2 request, AdCallbackListener callbackListener) {
        if (!TextUtils.isEmpty(request.key) && !TextUtils.isEmpty(request.placementId)) {
            AdRequest2 normalizeRequest = normalizeRequest(request);
            String replace = normalizeRequest.getEndpoint().replace(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
            boolean fetchNow = false;
            // Holding this lock makes the readiness check and the queue append one step with
            // respect to other holders of the lock.
            synchronized (this) {
                SdkState instance = SdkInstance.getInstance();
                boolean ready;
                synchronized (instance) {
                    ready = instance.ready;
                }
                if (ready) {
                    fetchNow = true;
                } else {
                    this.pendingTasks.add(new AdCheckTask(this, request, callbackListener));
                }
            }
            // Called after the monitor is released, so the executor submission does not happen
            // under the lock.
            if (fetchNow) {
                fetchAd(request, callbackListener);
            }
            return this.storage.getCached(replace);
        }
        return null;
    }
}
