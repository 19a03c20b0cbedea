package ad.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogMessageBuilder;
import networks.NetworkRegistry;

public final class AdNetworkInitTask extends BaseTask {
   public final AdNetworkContext context;

   public AdNetworkInitTask(AdNetworkContext context) {
      this.context = context;
   }

   @Override
   public final void run() {
      SdkRef sdk = this.context.sdk;
      String tag = SdkRef.TAG;
      HashMap versions;
      synchronized (sdk) {
         versions = sdk.sdkVersions;
      }

      if (!versions.containsKey(this.context.ad.info.networkId)) {
         NetworkRegistry registry = this.context.sdk.registry;
         if (registry != null) {
            String networkId = this.context.ad.info.networkId;
            ErrorType type = ErrorType.PENDING;
            TaskExecutor.execute(new ErrorReportTask(registry, networkId, type));
            AdNetworkContext current = this.context;
            JSONObject object = SdkRef.buildNetworkJson(current.sdk, current.ad);

            try {
               object.put(StringFog.decrypt("", ""), false);
            } catch (JSONException e) {
            }

            SdkRef infoOwner = this.context.sdk;
            HashMap networkInfo;
            synchronized (infoOwner) {
               networkInfo = infoOwner.networkInfo;
            }
            networkInfo.put(this.context.ad.info.networkId, object);

            AdapterInfo adapterInfo = registry.findAdapter(this.context.ad.info.networkId);
            String version = adapterInfo != null ? adapterInfo.read(adapterInfo.versionKey) : null;

            SdkRef versionOwner = this.context.sdk;
            HashMap sdkVersions;
            synchronized (versionOwner) {
               sdkVersions = versionOwner.sdkVersions;
            }
            sdkVersions.put(this.context.ad.info.networkId, version);

            Ad ad = this.context.ad;
            boolean outdated;
            synchronized (ad) {
               outdated = ad.adapter.isOutdated();
            }

            if (outdated) {
               SdkRef listenerOwner = this.context.sdk;
               NetworkInspector listener;
               synchronized (listenerOwner) {
                  listener = listenerOwner.listener;
               }
               ISAdQualityInitError error = ISAdQualityInitError.AD_NETWORK_SDK_REQUIRES_NEWER_AD_QUALITY_SDK;
               StringBuilder builder = new StringBuilder();
               LogMessageBuilder.appendPrefix(this.context.ad.info.networkName, "", "", builder);
               listener.adQualitySdkInitFailed(error,
                     BaseCommand.buildString("", "",
                     builder.append(this.context.ad.adapter.getAdapterVersion())
                     .append(StringFog.decrypt("", ""))
                     .append(this.context.ad.getVersionInfo())));
            }

            BaseCommand.report(StringFog.decrypt("", ""), version, (String)null, true, true, false);
         }
      }
   }
}
