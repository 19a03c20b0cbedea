/*
 * Runs one load step for an ad unit on one adapter network. It stops early if the manager is
 * ready, the unit is null, the network is already in failedNetworks, or no inspector is set.
 * Otherwise it queues an AdEventTask and may cancel the one-shot callback. If the unit asks for a
 * version newer than the installed ad quality SDK, it hands off to AdNetworkInitTask. If not, it
 * installs three StateCallbacks on the adapter spec. Unless AppSettings is enabled, it may then
 * queue a default report and an AdLoadTask2, and it adds the network to failedNetworks when the
 * placement is not blocked.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class AdLoadTask5 extends BaseTask {
    public final AdUnit ad;
    public final String appKey;
    public final AdapterInfo network;
    public final SdkRef manager;
    public final String placement;
    public final RunOnceTask callback;
    public final AdapterSpec state;
    public final boolean rewarded;

    public AdLoadTask5(SdkRef sdkRef, AdUnit adUnit, AdapterInfo adapterInfo, String str, boolean z, RunOnceTask task, String str2, AdapterSpec spec) {
        this.manager = sdkRef;
        this.ad = adUnit;
        this.network = adapterInfo;
        this.placement = str;
        this.rewarded = z;
        this.callback = task;
        this.appKey = str2;
        this.state = spec;
    }

    @Override
    public final void execute() {
        boolean isExpired;
        // A set ready flag or a null unit ends the task before anything is reported.
        if (this.manager.ready.get() || this.ad == null) {
            return;
        }
        SdkRef sdkRef = this.manager;
        ArrayList arrayList;
        // Only the list reference is taken under the manager's monitor; contains() runs after the
        // lock is released.
        synchronized (sdkRef) {
            arrayList = sdkRef.failedNetworks;
        }
        // Networks added to this list at the end of an earlier run are skipped here.
        if (arrayList.contains(this.network)) {
            return;
        }
        NetworkInspector securityScanner = this.manager.inspector;
        if (securityScanner == null) {
            return;
        }
        TaskExecutor.execute(new AdEventTask(securityScanner, this.placement, this.ad, this.rewarded));
        AdUnit adUnit = this.ad;
        synchronized (adUnit) {
            isExpired = adUnit.config.isExpired();
        }
        // The callback is cancelled at this point only while the config is not expired.
        if (!isExpired) {
            RunOnceTask task = this.callback;
            if (task != null) {
                TaskExecutor.cancel(task);
            }
        }
        final SdkRef sdkRef2 = this.manager;
        final AdUnit adUnit2 = this.ad;
        sdkRef2.getClass();
        String version = adUnit2.getVersion();
        // A null unit version skips this check. A negative compareVersions result sends loading to
        // AdNetworkInitTask and ends this run.
        if (version != null && AdLog.compareVersions(IronSourceAdQuality.getSDKVersion(), version) < 0) {
            TaskExecutor.execute(new AdNetworkInitTask(this));
            return;
        }
        String tagName = StringFog.decrypt("", "");
        StringBuilder sb = new StringBuilder();
        sb.append(StringFog.decrypt("", ""));
        AdLog.append(this.appKey, "", "", sb);
        String first;
        String second;
        if (this.rewarded) {
            first = "";
            second = "";
        } else {
            first = "";
            second = "";
        }
        // The log line carries the app key and a suffix chosen by the rewarded flag.
        String message = sb.append(StringFog.decrypt(first, second)).toString();
        int level = LogConfig.level;
        String tag = AdLog.buildString("", "", tagName, new StringBuilder());
        AdLog.log(tag, tag, message, false);
        AdapterSpec spec = this.state;
        // The callbacks map is replaced with createCallbacks()'s result before the three entries
        // are put, each with its own int code.
        spec.callbacks = spec.createCallbacks();
        this.state.callbacks.put(AdapterSpec.KEY_1, new StateCallback(this.state, 2));
        this.state.callbacks.put(AdapterSpec.KEY_2, new StateCallback(this.state, 1));
        this.state.callbacks.put(AdapterSpec.KEY_3, new StateCallback(this.state, 0));
        AdUnit adUnit3 = this.ad;
        // Expiry is read again because it may have changed since the first check. The callback is
        // cancelled here if it is now expired.
        synchronized (adUnit3) {
            isExpired = adUnit3.config.isExpired();
        }
        if (isExpired) {
            RunOnceTask task2 = this.callback;
            if (task2 != null) {
                TaskExecutor.cancel(task2);
            }
        }
        AppSettings instance = AppSettings.getInstance();
        boolean enabled;
        synchronized (instance) {
            enabled = instance.enabled;
        }
        // When enabled is true the task ends here, so neither the default report nor the
        // failedNetworks update happens.
        if (enabled) {
            return;
        }
        final SdkRef sdkRef3 = this.manager;
        final AdUnit adUnit4 = this.ad;
        final String str = this.appKey;
        // ready is read again since it may have been set while this task ran. Both follow-up tasks
        // are queued only when an inspector exists.
        if (!sdkRef3.ready.get()) {
            final String placementId = adUnit4.request.placementId;
            NetworkInspector securityScanner2 = sdkRef3.inspector;
            if (securityScanner2 != null) {
                ReportType eventType = ReportType.DEFAULT;
                TaskExecutor.execute(new CallbackDispatchTask(securityScanner2, placementId, eventType));
                TaskExecutor.execute(new AdLoadTask2(sdkRef3, adUnit4, placementId, str));
            }
        }
        // A blocked placement leaves the network out of failedNetworks.
        if (this.manager.isBlocked(this.ad.request.placementId)) {
            return;
        }
        final SdkRef sdkRef4 = this.manager;
        ArrayList failedNetworks;
        synchronized (sdkRef4) {
            failedNetworks = sdkRef4.failedNetworks;
        }
        // Adds to the same list checked at the start of execute, outside the manager's monitor.
        failedNetworks.add(this.network);
    }
}
