/*
 * Starts SDK initialization. It submits a ViewTask, schedules an InitCallback after a timeout when
 * the SDK is not yet initialized, and then submits an InitTask with the context and extras.
 */
package ad.bridge;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class SdkInitTask extends BaseTask {
  public final SdkRef sdkRef;
  public final ConfigRef configRef;
  public final Context appContext;
  public final LinkedHashMap extras;

  public SdkInitTask(SdkRef unityAdsRef, ConfigRef initConfig, Context context, LinkedHashMap linkedHashMap) {
    this.sdkRef = unityAdsRef;
    this.configRef = initConfig;
    this.appContext = context;
    this.extras = linkedHashMap;
  }

  @Override
  public final void execute() {
    TaskExecutor.submit(new ViewTask(this));
    SdkRef unityAdsRef = this.sdkRef;
    Context context = this.appContext;
    LinkedHashMap map = this.extras;
    boolean z;
    // The initialized flag is read while holding the SdkRef lock.
    synchronized (unityAdsRef) {
      z = SdkInstance.getInstance().isInitialized();
    }
    if (!z) {
      InitCallback callback = new InitCallback(unityAdsRef);
      SdkState session = SdkInstance.getInstance();
      JSONObject json;
      synchronized (session) {
        json = (JSONObject) session.settings;
      }
      // The delay is read from the settings JSON under timeoutKey and falls back to defaultTimeout
      // when the key is absent; settings must be non-null or this call throws.
      TaskExecutor.schedule(callback, json.optInt(session.timeoutKey, session.defaultTimeout));
    }
    // InitTask is submitted whether or not the SDK was already initialized; only the timeout
    // callback depends on that check.
    InitTask initTask = new InitTask(unityAdsRef, context, map);
    TaskExecutor.submit(initTask);
  }
}
