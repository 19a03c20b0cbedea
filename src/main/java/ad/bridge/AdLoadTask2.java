/*
 * Background task that decides whether and when one ad network adapter starts loading for a
 * placement. It builds the ad's info JSON and publishes it in the owner's adInfoMap under the ad
 * key. It then skips the load when the adapter version equals a fixed marker or when the placement
 * is already tracked. It rejects the load when version checking is active and the version lies
 * outside the ad's range. Otherwise it runs an AdLoadTask, either immediately or through the
 * inspector's LoadGate. Outcomes reach the owner's NetworkInspector through queued
 * CallbackDispatchTask or ResponseStoreTask instances.
 */
package ad.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdLoadTask2 extends BaseTask {
    public final SdkRef owner;
    public final AdRequest2 ad;
    public final String placementKey;
    public final String adFormat;

    public AdLoadTask2(final SdkRef sdkRef, final AdRequest2 ad, final String placementKey, final String adFormat) {
        this.owner = sdkRef;
        this.ad = ad;
        this.placementKey = placementKey;
        this.adFormat = adFormat;
    }

    @Override
    public final void execute() throws JSONException {
        final JSONObject adInfo = SdkRef.createAdInfo(owner, ad);
        adInfo.put(StringFog.decrypt("", ""), true);
        final SdkRef sdkRef = this.owner;
        final HashMap adInfoMap;
        synchronized (sdkRef) {
            adInfoMap = sdkRef.adInfoMap;
        }
        // The info is published before any decision is made, so it appears in the owner's map for
        // skipped and rejected ads too.
        adInfoMap.put(this.ad.info.key, adInfo);
        final String version = this.ad.adapter.getVersion();
        final NetworkInspector inspector = this.owner.inspector;
        // An adapter that reports the marker version is never loaded; only the inspector learns of
        // it, as SKIPPED.
        if (StringFog.decrypt("", "").equals(version)) {
            AdLog.log(StringFog.decrypt("", ""), this.ad.info.name + StringFog.decrypt("", ""));
            if (inspector != null) {
                final String placementKey = this.placementKey;
                TaskExecutor.submit(new CallbackDispatchTask(inspector, placementKey, ReportType.SKIPPED));
            }
        } else if (this.owner.isTracked(this.placementKey)) {
            AdLog.log(StringFog.decrypt("", ""), this.ad.info.name + StringFog.decrypt("", ""));
            if (inspector != null) {
                final String placementKey2 = this.placementKey;
                TaskExecutor.submit(new CallbackDispatchTask(inspector, placementKey2, ReportType.SKIPPED));
            }
            adInfo.put(StringFog.decrypt("", ""), true);
        }
        else {
            this.owner.getClass();
            final SdkState state = SdkInstance.getInstance();
            final JSONObject config;
            synchronized (state) {
                config = (JSONObject) state.config;
            }
            // The range check runs only while the configured flag is false or absent, since
            // optBoolean returns false for a missing key.
            if (!config.optBoolean(state.versionCheckKey)) {
                final SdkRef owner = this.owner;
                final AdRequest2 ad = this.ad;
                owner.getClass();
                // The adapter version must lie within the supported range unless it matches the wildcard
                if (!SdkRef.VERSION_WILDCARD.equals(version) && (TextUtils.isEmpty(version) || AdLog.compareVersions(version, ad.info.minVersion) < 0 || AdLog.compareVersions(version, ad.info.maxVersion) > 0)) {
                    // On rejection the info is marked false, the inspector records
                    // UNSUPPORTED_VERSION, and a report is sent. If the adapter is already ready,
                    // the init listener gets AD_NETWORK_VERSION_NOT_SUPPORTED_YET. The task then
                    // returns before any AdLoadTask exists.
                    adInfo.put(StringFog.decrypt("", ""), false);
                    if (inspector != null) {
                        final String placementKey3 = this.placementKey;
                        TaskExecutor.submit(new ResponseStoreTask(inspector, placementKey3, ErrorType.UNSUPPORTED_VERSION));
                    }
                    final String decrypt = StringFog.decrypt("", "");
                    final StringBuilder sb = new StringBuilder();
                    sb.append(this.adFormat);
                    AdLog.appendParts("", "", version, sb);
                    AdLog.report(decrypt, AdLog.finishMessage("", "", sb), null, true, true, false);
                    final boolean ready;
                    // isReady is read under the ad's own lock, as it is again before the load is
                    // scheduled.
                    synchronized (this.ad) {
                        ready = this.ad.adapter.isReady();
                    }
                    if (ready) {
                        final SdkRef owner2 = this.owner;
                        final SdkInitListener listener;
                        synchronized (owner2) {
                            listener = owner2.initListener;
                        }
                        final StringBuilder builder = new StringBuilder();
                        AdLog.appendSegments(this.ad.info.name, "", "", builder);
                        // The listener is used without a null check, so initListener must be set
                        // whenever a ready adapter can fail the version check.
                        listener.adQualitySdkInitFailed(ISAdQualityInitError.AD_NETWORK_VERSION_NOT_SUPPORTED_YET, AdLog.finishMessage("", "", builder.append(this.ad.adapter.getVersion())));
                    }
                    adInfo.remove(StringFog.decrypt("", ""));
                    return;
                }
            }
            final SdkRef owner3 = this.owner;
            final AdRequest2 ad2 = this.ad;
            final String placementKey4 = this.placementKey;
            owner3.getClass();
            final AdLoadTask loadTask = new AdLoadTask(owner3, ad2, placementKey4);
            final boolean ready;
            synchronized (this.ad) {
                ready = this.ad.adapter.isReady();
            }
            // Load right away when possible or when there is no inspector, otherwise queue behind the inspector's gate
            if (ready || inspector == null) {
                TaskExecutor.execute(loadTask);
            }
            else {
                final String placementKey5 = this.placementKey;
                final LoadGate gate = inspector.loadGate;
                // A missing gate also means the load runs immediately.
                if (gate == null) {
                    TaskExecutor.execute(loadTask);
                }
                else {
                    // Only the wrapped form is queued in the gate; if the gate is already
                    // released, the plain task runs at once instead.
                    final WrappedTask wrapped = new WrappedTask(loadTask, 4);
                    if (gate.released) {
                        TaskExecutor.execute(loadTask);
                    }
                    else {
                        // Each pending load carries its placement key and its enqueue time in
                        // milliseconds.
                        gate.pending.add(new PendingLoad(placementKey5, wrapped, System.currentTimeMillis()));
                        // Once the gate has failed, every pending load not yet dispatched,
                        // including the one just added, is marked dispatched and reported as
                        // DEFERRED once; a copy is iterated so the pending list can change
                        // meanwhile.
                        if (gate.failed) {
                            for (final PendingLoad pending : new ArrayList<PendingLoad>(gate.pending)) {
                                if (!pending.dispatched) {
                                    pending.dispatched = true;
                                    final NetworkInspector gateInspector = gate.owner;
                                    final String key = pending.key;
                                    gateInspector.getClass();
                                    TaskExecutor.submit(new ResponseStoreTask(gateInspector, key, ErrorType.DEFERRED));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by every path except the version rejection, which does its own removal before
        // returning.
        adInfo.remove(StringFog.decrypt("", ""));
    }

    /**
     * Tells the inspector, if there is one, that the load failed with LOAD_FAILED, then sends a
     * report naming the placement with the throwable attached.
     */
    @Override
    public final void onError(final Throwable t) {
        final NetworkInspector inspector = this.owner.inspector;
        if (inspector != null) {
            final String placementKey = this.placementKey;
            TaskExecutor.submit(new ResponseStoreTask(inspector, placementKey, ErrorType.LOAD_FAILED));
        }
        AdLog.report(StringFog.decrypt("", ""), StringFog.decrypt("", "") + this.placementKey, t, true, true, true);
    }
}
