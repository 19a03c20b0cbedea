/*
 * Bridges the FairBid mediation SDK into the adapter framework through two string-keyed lookups.
 * buildAdapterMap pairs the first twenty-one keys with callables that each hold this adapter as
 * owner, while findClassByKey resolves the other nineteen keys to FairBid SDK classes and returns
 * null for anything else. getSdkVersion reads the SDK version reflectively, first from a static
 * field of FairBid and then through a static call made by the shared RequestDispatcher, giving
 * null when both fail. The keys are static finals computed once by StringFog.decrypt when the
 * class loads, so both lookups compare against the same strings on every call.
 */
package ad.bridge;

import ad.dispatch.RequestDispatcher;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.PlacementType;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.ShowOptions;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.MediationManager;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.adapter.AdapterConfiguration;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.config.MediationConfig;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.placements.PlacementsHandler;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

public final class FairBidAdapter extends AdapterSpec {
   /**
    * Keys 01 through 21 name entries in the adapter map; keys 22 through 40 are only compared in
    * findClassByKey, where key 22 maps to index 0 and key 40 to index 18.
    */
   public static final String lookupKey01 = StringFog.decrypt("", "");
   public static final String lookupKey02 = StringFog.decrypt("", "");
   public static final String lookupKey03 = StringFog.decrypt("", "");
   public static final String lookupKey04 = StringFog.decrypt("", "");
   public static final String lookupKey05 = StringFog.decrypt("", "");
   public static final String lookupKey06 = StringFog.decrypt("", "");
   public static final String lookupKey07 = StringFog.decrypt("", "");
   public static final String lookupKey08 = StringFog.decrypt("", "");
   public static final String lookupKey09 = StringFog.decrypt("", "");
   public static final String lookupKey10 = StringFog.decrypt("", "");
   public static final String lookupKey11 = StringFog.decrypt("", "");
   public static final String lookupKey12 = StringFog.decrypt("", "");
   public static final String lookupKey13 = StringFog.decrypt("", "");
   public static final String lookupKey14 = StringFog.decrypt("", "");
   public static final String lookupKey15 = StringFog.decrypt("", "");
   public static final String lookupKey16 = StringFog.decrypt("", "");
   public static final String lookupKey17 = StringFog.decrypt("", "");
   public static final String lookupKey18 = StringFog.decrypt("", "");
   public static final String lookupKey19 = StringFog.decrypt("", "");
   public static final String lookupKey20 = StringFog.decrypt("", "");
   public static final String lookupKey21 = StringFog.decrypt("", "");
   public static final String lookupKey22 = StringFog.decrypt("", "");
   public static final String lookupKey23 = StringFog.decrypt("", "");
   public static final String lookupKey24 = StringFog.decrypt("", "");
   public static final String lookupKey25 = StringFog.decrypt("", "");
   public static final String lookupKey26 = StringFog.decrypt("", "");
   public static final String lookupKey27 = StringFog.decrypt("", "");
   public static final String lookupKey28 = StringFog.decrypt("", "");
   public static final String lookupKey29 = StringFog.decrypt("", "");
   public static final String lookupKey30 = StringFog.decrypt("", "");
   public static final String lookupKey31 = StringFog.decrypt("", "");
   public static final String lookupKey32 = StringFog.decrypt("", "");
   public static final String lookupKey33 = StringFog.decrypt("", "");
   public static final String lookupKey34 = StringFog.decrypt("", "");
   public static final String lookupKey35 = StringFog.decrypt("", "");
   public static final String lookupKey36 = StringFog.decrypt("", "");
   public static final String lookupKey37 = StringFog.decrypt("", "");
   public static final String lookupKey38 = StringFog.decrypt("", "");
   public static final String lookupKey39 = StringFog.decrypt("", "");
   public static final String lookupKey40 = StringFog.decrypt("", "");

   /**
    * className is passed unchanged to AdapterSpec.
    */
   public FairBidAdapter(String className) {
      super(className);
   }

   /**
    * Returns the SDK version string or null; no Exception leaves this method, since both attempts
    * sit inside catch blocks for Exception.
    */
   @Override
   public String getSdkVersion() {
      String version;
      try {
         // Field.get with a null receiver reads a static field; a missing field, an instance field
         // or a non-String value throws and drops to the fallback.
         version = (String)FairBid.class.getDeclaredField(StringFog.decrypt("", "")).get((Object)null);
         return version;
      } catch (Exception ignored) {
         version = null;

         try {
            // The fallback uses the dispatcher held by the ServiceLocator singleton; a failing
            // cast here is caught below and gives null.
            RequestDispatcher dispatcher = (RequestDispatcher) ServiceLocator.getInstance().dispatcher;
            Class<FairBid> cls = FairBid.class;
            String methodName = StringFog.decrypt("", "");
            // Throws NullPointerException when no dispatcher is set, which the inner catch turns
            // into a null version.
            dispatcher.getClass();
            // Called through the class with a null first argument, FairBid.class and the method
            // name from StringFog; whatever it returns becomes the version.
            version = RequestDispatcher.invokeStatic((Object)null, cls, methodName);
         } catch (Exception ignored2) {
            version = null;
         }

         return version;
      }
   }

   /**
    * Builds a fresh map on each call, so a caller that edits the returned map does not affect
    * later calls; every callable gets this adapter as its owner.
    */
   @Override
   public HashMap buildAdapterMap() {
      HashMap adapterMapping = new HashMap<>();
      AdapterDataGetter v1 = new AdapterDataGetter(this);
      // Keys go in by number; if two keys were equal strings, the later put would replace the
      // earlier callable.
      adapterMapping.put(lookupKey01, v1);
      PlacementTypeGetter v2 = new PlacementTypeGetter(this);
      adapterMapping.put(lookupKey02, v2);
      AdRequestGetter v3 = new AdRequestGetter(this);
      adapterMapping.put(lookupKey03, v3);
      RenderingSdkFunction v4 = new RenderingSdkFunction(this);
      adapterMapping.put(lookupKey04, v4);
      ImpressionDataGetter v5 = new ImpressionDataGetter(this);
      adapterMapping.put(lookupKey05, v5);
      ImpressionDemandSourceFunction v6 = new ImpressionDemandSourceFunction(this);
      adapterMapping.put(lookupKey06, v6);
      ViewStateGetter v7 = new ViewStateGetter(this);
      adapterMapping.put(lookupKey07, v7);
      NetPayoutGetter v8 = new NetPayoutGetter(this);
      adapterMapping.put(lookupKey08, v8);
      CallbackGetter v9 = new CallbackGetter(this);
      adapterMapping.put(lookupKey09, v9);
      BidGetter v10 = new BidGetter(this);
      adapterMapping.put(lookupKey10, v10);
      ImpressionCampaignIdFunction v11 = new ImpressionCampaignIdFunction(this);
      adapterMapping.put(lookupKey11, v11);
      SessionGetter v12 = new SessionGetter(this);
      adapterMapping.put(lookupKey12, v12);
      ProviderGetter v13 = new ProviderGetter(this);
      adapterMapping.put(lookupKey13, v13);
      CreativeGetter v14 = new CreativeGetter(this);
      adapterMapping.put(lookupKey14, v14);
      ContextGetter v15 = new ContextGetter(this);
      adapterMapping.put(lookupKey15, v15);
      ListenerGetter v16 = new ListenerGetter(this);
      adapterMapping.put(lookupKey16, v16);
      ConfigGetter v17 = new ConfigGetter(this);
      adapterMapping.put(lookupKey17, v17);
      UserDataGetter v18 = new UserDataGetter(this);
      adapterMapping.put(lookupKey18, v18);
      PriceGetter v19 = new PriceGetter(this);
      adapterMapping.put(lookupKey19, v19);
      SizeGetter v20 = new SizeGetter(this);
      adapterMapping.put(lookupKey20, v20);
      FairBidStartChecker v21 = new FairBidStartChecker(this);
      adapterMapping.put(lookupKey21, v21);
      return adapterMapping;
   }

   /**
    * Resolves a key in two steps: the first switch turns a matching key into an index from 0 to 18
    * or -1, and the second turns that index into a class, with null for -1.
    */
   @Override
   public Class findClassByKey(String key) {
      // The key's hash picks the candidate, equals() confirms it
      int index;
      // A null key throws NullPointerException here.
      switch (key.hashCode()) {
         // Each case label is the String.hashCode of the key it confirms; if a lookupKey value
         // changes, its label must be recomputed, or that key falls to default and the method
         // returns null.
         case -2041833493:
            if (key.equals(lookupKey38)) {
               index = 16;
               break;
            }
            // Another string that shares this hash fails equals and gets -1, which the second
            // switch maps to null.
            index = -1;
            break;
         case -1598046662:
            if (key.equals(lookupKey26)) {
               index = 4;
               break;
            }
            index = -1;
            break;
         case -1115843213:
            if (key.equals(lookupKey31)) {
               index = 9;
               break;
            }
            index = -1;
            break;
         case -847426041:
            if (key.equals(lookupKey39)) {
               index = 17;
               break;
            }
            index = -1;
            break;
         case -498060603:
            if (key.equals(lookupKey28)) {
               index = 6;
               break;
            }
            index = -1;
            break;
         case -368841467:
            if (key.equals(lookupKey36)) {
               index = 14;
               break;
            }
            index = -1;
            break;
         case -174936018:
            if (key.equals(lookupKey34)) {
               index = 12;
               break;
            }
            index = -1;
            break;
         case 99044255:
            if (key.equals(lookupKey33)) {
               index = 11;
               break;
            }
            index = -1;
            break;
         case 438795617:
            if (key.equals(lookupKey37)) {
               index = 15;
               break;
            }
            index = -1;
            break;
         // Index order follows the key numbers, not the order of the cases: lookupKey22 is index 0
         // even though its case sits in the middle.
         case 578208537:
            if (key.equals(lookupKey22)) {
               index = 0;
               break;
            }
            index = -1;
            break;
         case 769047372:
            if (key.equals(lookupKey32)) {
               index = 10;
               break;
            }
            index = -1;
            break;
         case 806552769:
            if (key.equals(lookupKey35)) {
               index = 13;
               break;
            }
            index = -1;
            break;
         case 1062384924:
            if (key.equals(lookupKey27)) {
               index = 5;
               break;
            }
            index = -1;
            break;
         case 1212533506:
            if (key.equals(lookupKey30)) {
               index = 8;
               break;
            }
            index = -1;
            break;
         case 1297340448:
            if (key.equals(lookupKey29)) {
               index = 7;
               break;
            }
            index = -1;
            break;
         case 1775008410:
            if (key.equals(lookupKey40)) {
               index = 18;
               break;
            }
            index = -1;
            break;
         case 1884304309:
            if (key.equals(lookupKey23)) {
               index = 1;
               break;
            }
            index = -1;
            break;
         case 1955869213:
            if (key.equals(lookupKey24)) {
               index = 2;
               break;
            }
            index = -1;
            break;
         case 1969669106:
            if (key.equals(lookupKey25)) {
               index = 3;
               break;
            }
            index = -1;
            break;
         // Hashes of no known key go straight to -1 without any equals call.
         default:
            index = -1;
            break;
      }
      // Example: a key whose hash is -1598046662 and that equals lookupKey26 leaves the first
      // switch with index 4, and case 4 below returns MediationConfig.class.
      switch (index) {
         case 0:
            return FairBid.class;
         case 1:
            return MediationManager.class;
         case 2:
            // Nested types are returned like top-level ones: index 2 gives the AdType nested in
            // Constants and index 3 the AdsConfig nested in FairBid.
            return Constants.AdType.class;
         case 3:
            return FairBid.AdsConfig.class;
         case 4:
            return MediationConfig.class;
         case 5:
            return PlacementsHandler.class;
         case 6:
            return Placement.class;
         case 7:
            return InterstitialListener.class;
         case 8:
            return RewardedListener.class;
         case 9:
            return ImpressionData.class;
         case 10:
            return Interstitial.class;
         case 11:
            return PlacementType.class;
         case 12:
            return Rewarded.class;
         case 13:
            return ShowOptions.class;
         case 14:
            return CachedAd.class;
         case 15:
            return NetworkAdapter.class;
         case 16:
            return AdapterPool.class;
         case 17:
            return AdapterConfiguration.class;
         case 18:
            return EventStream.class;
         // Reached only for -1, since every index from 0 to 18 has its own case.
         default:
            return null;
      }
   }
}
