/*
 * Runs one of five jobs chosen by kind, casting owner to the type that job needs. Kind 0 fills a
 * TimingState from session timestamps, and 1 syncs SDK flags and releases pending ad requests
 * whose placements are ready. Kind 2 loads remote config through the fetcher, 3 marks a
 * ToggleState ready, and any other value drains an AdFetcher's pending tasks. Shared SDK data is
 * always read inside a block synchronized on its holder.
 */
package ad.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigSyncTask implements Action {
   public final int kind;
   public final Object owner;

   /**
    * Nothing ties owner to kind here; a mismatched pair fails only when run reaches its cast, with
    * ClassCastException.
    */
   public ConfigSyncTask(Object owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Copies two SDK flags into static fields of TokenCache and Tokenizer and stores the SDK config
    * on the loader. It then submits a RequestTask for each pending request whose placement is
    * ready, removing each one from the pending list.
    */
   private final void syncAdState() {
      SdkState state = SdkInstance.getInstance();
      JSONObject data;
      synchronized (state) {
         data = (JSONObject)state.data;
      }

      // A missing data object or a missing key leaves the flag false.
      TokenCache.enabled = data != null && data.optBoolean(state.enabledKey, false);
      SdkState matcherState = SdkInstance.getInstance();
      JSONObject matcherData;
      synchronized (matcherState) {
         matcherData = (JSONObject)matcherState.data;
      }

      Tokenizer.useMatcherCache = matcherData != null && matcherData.optBoolean(matcherState.useMatcherCacheKey, false);
      ((InitTask)this.owner).loader.sdkConfig = SdkInstance.getInstance().getSdkConfig();
      AdLog.logInfo(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
      SdkRef loader = ((InitTask)this.owner).loader;
      ArrayList ready = new ArrayList();
      ArrayList pending;
      // The first loop reads a copy of the pending list, and the second loop removes from the real
      // list while walking a separate ready list, so neither loop iterates a list it changes.
      if (loader.pending != null) {
         pending = new ArrayList(loader.pending);
      } else {
         pending = new ArrayList();
      }

      Iterator iterator = pending.iterator();

      while(iterator.hasNext()) {
         AdRequest2 request = (AdRequest2)iterator.next();
         // Readiness is decided in one pass first, so the update, submit and remove steps below
         // run only for requests collected here.
         if (loader.isPlacementReady(request.info.placementId)) {
            ready.add(request);
         }
      }

      iterator = ready.iterator();

      while(iterator.hasNext()) {
         AdRequest2 request = (AdRequest2)iterator.next();
         String tag = SdkRef.TAG;
         AdLog.logMessage(tag, tag, AdLog.buildMessage("", "", new StringBuilder().append(StringFog.decrypt("", "")).append(request.info.details)), true);
         String placementId = request.info.placementId;
         HashMap entries;
         synchronized (loader) {
            entries = loader.entries;
         }

         // The placement's JSON is taken from the loader's entries map, read under its lock; a
         // placement absent from the map passes null.
         loader.updatePlacement(placementId, (JSONObject)entries.get(placementId));
         TaskExecutor.submit(new RequestTask(request));
         ArrayList pendingList;
         synchronized (loader) {
            pendingList = loader.pending;
         }

         // Removed after submission, so a request already sent no longer waits in the pending
         // list.
         pendingList.remove(request);
      }
   }

   /**
    * Records the session's sync time as the sync state's start if none is set yet. Then it fetches
    * the remote config, through an override request when the override data has the override key,
    * and parses the response into the RemoteConfig.
    */
   private final void loadRemoteConfig() {
      SyncState syncState = ((ServiceHost)this.owner).host.syncState;
      SessionHolder holder = SdkInstance.getInstance().sessionHolder;
      JSONObject data;
      synchronized (holder) {
         data = (JSONObject)holder.data;
      }

      long syncTime = data.optLong(KeyConstants.syncKey, 0L);
      synchronized (syncState) {
         // Only the first positive value is kept: with startedAt 0 and syncTime 500, startedAt
         // becomes 500, and a later call with 700 leaves it at 500.
         if (syncState.startedAt <= 0L && syncTime > 0L) {
            syncState.startedAt = syncTime;
         }
      }

      SessionHolder sdkState = SdkInstance.getInstance();
      AdFetcher fetcher = ((ServiceHost)this.owner).host.fetcher;
      RemoteConfig remoteConfig = (RemoteConfig)sdkState.config;
      String configKey = StringFog.decrypt("", "");
      String configValue = StringFog.decrypt("", "");
      ConfigCallback callback = new ConfigCallback(remoteConfig);
      ConfigRequest request = new ConfigRequest(configKey, configValue);
      OverrideConfig overrides = SdkInstance.getInstance().overrideConfig;
      JSONObject overrideData;
      synchronized (overrides) {
         overrideData = (JSONObject)overrides.data;
      }

      String response;
      // If the override key exists but the override for this config key is empty, no fetch is made
      // and response stays null.
      if (overrideData.has(overrides.overrideKey)) {
         String override = SdkInstance.getInstance().overrideConfig.getOverride(configKey);
         if (TextUtils.isEmpty(override)) {
            response = null;
         } else {
            request = new OverrideConfigRequest(configKey, configValue, override);
            response = fetcher.getAd(request, callback);
         }
      } else {
         response = fetcher.getAd(request, callback);
      }

      // A null or empty response skips parsing, and a parse failure is swallowed; either way the
      // existing JSON stays in place.
      if (!TextUtils.isEmpty(response)) {
         try {
            remoteConfig.json = new JSONObject(response);
         } catch (JSONException e) {
            // malformed response: the current config is kept
         }
      }
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         // Kind 0 uses the session start time as the reference, or the end time when start is 0,
         // and sets active to match. Both durations are then measured back from that reference.
         SessionHolder holder = SdkInstance.getInstance().sessionHolder;
         JSONObject startData;
         synchronized (holder) {
            startData = (JSONObject)holder.data;
         }

         long reference = startData.optLong(KeyConstants.startKey, 0L);
         // A zero start marks the timing inactive, falls back to the end timestamp and logs the
         // event.
         if (reference == 0L) {
            ((TimingState)this.owner).active = Boolean.FALSE;
            JSONObject endData;
            synchronized (holder) {
               endData = (JSONObject)holder.data;
            }

            reference = endData.optLong(KeyConstants.endKey, 0L);
            AdLog.logEvent(StringFog.decrypt("", ""), StringFog.decrypt("", ""), null, false);
         } else {
            ((TimingState)this.owner).active = Boolean.TRUE;
         }

         TimingState timing = (TimingState)this.owner;
         JSONObject syncData;
         synchronized (holder) {
            syncData = (JSONObject)holder.data;
         }

         timing.startTime = syncData.optLong(KeyConstants.syncKey, 0L);
         TimingState endTiming = (TimingState)this.owner;
         JSONObject endTimeData;
         synchronized (holder) {
            endTimeData = (JSONObject)holder.data;
         }

         endTiming.endTime = endTimeData.optLong(KeyConstants.endKey, 0L);
         TimingState startDuration = (TimingState)this.owner;
         // Example: reference 1000, startTime 400 and endTime 900 give durationStart 600 and
         // durationEnd 100. When start was 0, reference equals endTime and durationEnd is 0,
         // provided the data did not change between reads.
         startDuration.durationStart = reference - startDuration.startTime;
         TimingState endDuration = (TimingState)this.owner;
         endDuration.durationEnd = reference - endDuration.endTime;
         break;
      case 1:
         this.syncAdState();
         break;
      case 2:
         this.loadRemoteConfig();
         break;
      case 3:
         ToggleState toggle = (ToggleState)this.owner;
         // Setting ready and calling update inside one lock means no other block synchronized on
         // the toggle runs between the two steps.
         synchronized (toggle) {
            toggle.ready = true;
            toggle.update(true);
         }
         break;
      default:
         ArrayList tasks;
         // The tasks are copied and cleared under the owner's lock and run after it is released. A
         // task that queues new work therefore adds to the cleared list, and that work does not
         // run in this pass.
         synchronized (this.owner) {
            tasks = new ArrayList(((AdFetcher)this.owner).pendingTasks);
            ((AdFetcher)this.owner).pendingTasks.clear();
         }

         Iterator iterator = tasks.iterator();

         while(iterator.hasNext()) {
            ((Runnable)iterator.next()).run();
         }
      }

   }
}
