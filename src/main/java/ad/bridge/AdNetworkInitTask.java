/*
 * Registers an ad network with the shared manager the first time one of its ad units runs through
 * this task. It checks the manager's version map, read under the manager's lock, and proceeds only
 * if the network id is absent and an inspector exists. It then queues a PENDING record, stores a
 * JSON description in the manager's network-info map and records the adapter's version. If the
 * unit's adapter reports itself outdated, it also tells the init listener that the ad quality SDK
 * init failed. Without an inspector nothing is recorded, so later runs check again.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdNetworkInitTask extends BaseTask {
   public final AdLoadTask5 context;

   public AdNetworkInitTask(AdLoadTask5 context) {
      this.context = context;
   }

   @Override
   public final void execute() {
      SdkRef sdk = this.context.manager;
      String tag = SdkRef.TAG;
      HashMap versions;
      // The lock only guards reading the map reference; the containsKey test below runs outside
      // it.
      synchronized (sdk) {
         versions = sdk.sdkVersions;
      }

      // The version map doubles as the seen-set: a network id present here, even mapped to a null
      // version, skips all the work below.
      if (!versions.containsKey(this.context.ad.info.networkId)) {
         NetworkInspector registry = this.context.manager.inspector;
         if (registry != null) {
            String networkId = this.context.ad.info.networkId;
            ErrorType type = ErrorType.PENDING;
            // Hands the inspector, the network id and the PENDING type to a task run through
            // TaskExecutor, before the network's JSON is built.
            TaskExecutor.execute(new ResponseStoreTask(registry, networkId, type));
            AdLoadTask5 current = this.context;
            JSONObject object = SdkRef.buildNetworkJson(current.manager, current.ad);

            try {
               // A JSONException from put is swallowed, so the object is stored in the
               // network-info map either way.
               object.put(StringFog.decrypt("", ""), false);
            } catch (JSONException e) {
            }

            SdkRef infoOwner = this.context.manager;
            HashMap networkInfo;
            synchronized (infoOwner) {
               networkInfo = infoOwner.networkInfo;
            }
            networkInfo.put(this.context.ad.info.networkId, object);

            AdapterInfo adapterInfo = registry.findAdapter(this.context.ad.info.networkId);
            // The version is null when the inspector knows no adapter for this network; null is
            // still stored below, which still marks the network as seen.
            String version = adapterInfo != null ? adapterInfo.read(adapterInfo.versionKey) : null;

            SdkRef versionOwner = this.context.manager;
            HashMap sdkVersions;
            synchronized (versionOwner) {
               sdkVersions = versionOwner.sdkVersions;
            }
            // Writing this entry is what stops later runs from repeating the work, since the check
            // at the top tests this map.
            sdkVersions.put(this.context.ad.info.networkId, version);

            AdUnit ad = this.context.ad;
            boolean outdated;
            // The outdated flag is read while holding the ad unit's own lock.
            synchronized (ad) {
               outdated = ad.adapter.isOutdated();
            }

            if (outdated) {
               SdkRef listenerOwner = this.context.manager;
               SdkInitListener listener;
               synchronized (listenerOwner) {
                  listener = listenerOwner.initListener;
               }
               ISAdQualityInitError error = ISAdQualityInitError.AD_NETWORK_SDK_REQUIRES_NEWER_AD_QUALITY_SDK;
               StringBuilder builder = new StringBuilder();
               AdLog.appendPrefix(this.context.ad.info.networkName, "", "", builder);
               // The message joins a prefix built from the network name, the adapter version, a
               // separator and the unit's version info.
               listener.adQualitySdkInitFailed(error,
                     AdLog.buildString("", "",
                     builder.append(this.context.ad.adapter.getAdapterVersion())
                     .append(StringFog.decrypt("", ""))
                     .append(this.context.ad.getVersionInfo())));
            }

            // Reports the recorded version, null or not, whether or not the outdated branch ran.
            AdLog.report(StringFog.decrypt("", ""), version, (String)null, true, true, false);
         }
      }
   }
}
