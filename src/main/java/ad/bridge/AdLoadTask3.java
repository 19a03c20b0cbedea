/*
 * Builds an ad unit from the manager's per-unit configuration and passes it to an AdLoadTask5,
 * which also takes over the load callback. When the unit id is empty, execute() creates no unit
 * and submits loadCallback directly. onError() posts a load-failed event through the manager's
 * inspector, but only when one exists and the adapter is not already in the manager's adapter
 * list. It then logs the exception with the network key and submits loadCallback, so the callback
 * is scheduled on the error path as well as the empty-id path.
 */
package ad.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class AdLoadTask3 extends BaseTask {
    public final SdkRef loaderManager;
    public final Context context;
    public final String adUnitId;
    public final AdapterSpec loader;
    public final String placement;
    public final String networkKey;
    public final AdapterInfo adapter;
    /**
     * Either handed on to AdLoadTask5 or submitted directly when no load can proceed.
     */
    public final RunOnceTask loadCallback;

    public AdLoadTask3(SdkRef loaderManager, Context context, String adUnitId,
            AdapterSpec loader, String placement, String networkKey,
            AdapterInfo adapter, RunOnceTask loadCallback) {
        this.loaderManager = loaderManager;
        this.context = context;
        this.adUnitId = adUnitId;
        this.loader = loader;
        this.placement = placement;
        this.networkKey = networkKey;
        this.adapter = adapter;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void execute() {
        final var manager = loaderManager;
        AdUnit adUnit;
        // TextUtils.isEmpty treats null and "" alike, so both skip unit construction.
        if (TextUtils.isEmpty(adUnitId)) {
            adUnit = null;
        } else {
            final var configSource = manager.configSource;
            // Per-unit settings are looked up by the unit id in the manager's config source.
            final var config = new AdConfig(configSource.optJSONObject(adUnitId));
            final var unitContext = this.context;
            final var unitStore = manager.unitStore;
            final var tracker = manager.tracker;
            final var spec = loader;
            adUnit = new AdUnit(unitContext, config, unitStore, tracker, spec);
        }

        // adUnit is null only on the empty-id branch, because a constructor call never yields
        // null.
        if (adUnit != null) {
            TaskExecutor.submit(
                    new AdLoadTask5(manager, adUnit, adapter, networkKey, true,
                            loadCallback, placement, loader));
        } else {
            TaskExecutor.submit(loadCallback);
        }
    }

    @Override
    public final void onError(Throwable error) {
        final var listener = loaderManager.inspector;
        if (listener != null) {
            final var manager = loaderManager;
            ArrayList adapters;
            // Only the list reference is read under the manager's lock; the contains() check below
            // runs after the lock is released.
            synchronized (manager) {
                adapters = manager.adapters;
            }

            // A failure event is posted only for adapters the manager does not already list.
            if (!adapters.contains(adapter)) {
                final var key = networkKey;
                final var errorType = ErrorType.LOAD_FAILED;
                final var task = new ResponseStoreTask(listener, key, errorType);
                TaskExecutor.post(task);
            }
        }

        // Logged whether or not an inspector exists, with the network key appended to the message.
        AdLog.reportException(StringFog.decrypt("", ""),
                StringFog.decrypt("", "") + networkKey,
                error, true, true, false);
        TaskExecutor.submit(loadCallback);
    }
}
