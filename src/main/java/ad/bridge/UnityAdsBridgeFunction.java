/*
 * Gives scripts access to Unity Ads internals through one callable whose selector, fixed at
 * construction, picks the operation. The operations read fields from banner views, ad objects,
 * load options and diagnostic events, and read, wrap or replace the current WebView app. Two of
 * them map names to WebRequestEvent or WebViewEventCategory constants. Each case casts its
 * arguments from the list by position, so the caller must pass the types that case expects. Any
 * selector outside 0 to 16 falls to the category lookup.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsBaseOptions;
import com.unity3d.ads.UnityAdsLoadOptions;
import com.unity3d.ads.core.data.model.AdObject;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.core.properties.ClientProperties;
import com.unity3d.services.core.request.WebRequestEvent;
import com.unity3d.services.core.webview.WebViewApp;
import com.unity3d.services.core.webview.WebViewEventCategory;

import gatewayprotocol.v1.DiagnosticEventRequestOuterClass;

import java.util.ArrayList;

public final class UnityAdsBridgeFunction implements AdCallable {
   /**
    * Set once per instance, so one instance always performs the same operation.
    */
   public final int selector;
   public final UnityAdsRef bridge;

   public UnityAdsBridgeFunction(UnityAdsRef bridge, int selector) {
      this.selector = selector;
      this.bridge = bridge;
   }

   private final Object getListener(ArrayList args, PurchaseCallbackHandler handler) {
      this.bridge.getClass();
      return UnityAds.getListener();
   }

   @Override
   public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
      switch(this.selector) {
      case 0: {
         // Index 0 stands for COMPLETE and is replaced by 1 or -1 only when the name does not
         // match the first expected string.
         int index = 0;
         String eventName = (String)args.get(0);
         this.bridge.getClass();
         // The hash only narrows the candidates and equals confirms them, so a different string
         // with a colliding hash still ends at -1 and returns null.
         int hashCode = eventName.hashCode();
         if (hashCode != 183181625) {
            if (hashCode == 2066319421 && eventName.equals(StringFog.decrypt("", ""))) {
               index = 1;
            } else {
               index = -1;
            }
         } else if (!eventName.equals(StringFog.decrypt("", ""))) {
            index = -1;
         }

         // Index 0 gives COMPLETE, 1 gives FAILED, and -1 gives null.
         return index != 0 ? (index != 1 ? null : WebRequestEvent.FAILED) : WebRequestEvent.COMPLETE;
      }
      case 1:
         BannerView placementView = (BannerView)args.get(0);
         this.bridge.getClass();
         return placementView.getPlacementId();
      case 2:
         BannerView listenerView = (BannerView)args.get(0);
         this.bridge.getClass();
         return listenerView.getListener();
      case 3:
         BannerView bannerView = (BannerView)args.get(0);
         BannerView.IListener listener = (BannerView.IListener)args.get(1);
         this.bridge.getClass();
         bannerView.setListener(listener);
         // The setter has no result, so the call yields null.
         return null;
      case 4:
         AdObject opportunityAd = (AdObject)args.get(0);
         this.bridge.getClass();
         return opportunityAd.getOpportunityId();
      case 5:
         AdObject placementAd = (AdObject)args.get(0);
         this.bridge.getClass();
         return placementAd.getPlacementId();
      case 6:
         AdObject optionsAd = (AdObject)args.get(0);
         this.bridge.getClass();
         return optionsAd.getLoadOptions();
      case 7:
         // The cast requires UnityAdsLoadOptions even though getData is called through the base
         // options type.
         UnityAdsBaseOptions options = (UnityAdsLoadOptions)args.get(0);
         this.bridge.getClass();
         return options.getData();
      case 8:
         this.bridge.getClass();
         // Selectors 8 and 15 both return the game id.
         return ClientProperties.getGameId();
      case 9:
         DiagnosticEventRequestOuterClass.DiagnosticEvent placementEvent = (DiagnosticEventRequestOuterClass.DiagnosticEvent)args.get(0);
         this.bridge.getClass();
         return placementEvent.getPlacementId();
      case 10:
         this.bridge.getClass();
         return WebViewApp.getCurrentApp();
      case 11:
         DiagnosticEventRequestOuterClass.DiagnosticEvent taggedEvent = (DiagnosticEventRequestOuterClass.DiagnosticEvent)args.get(0);
         this.bridge.getClass();
         return taggedEvent.getStringTagsMap();
      case 12:
         AdObject trackedAd = (AdObject)args.get(0);
         this.bridge.getClass();
         // The tracking token is returned as a plain byte array.
         return trackedAd.getTrackingToken().toByteArray();
      case 13:
         Object app = args.get(0);
         UnityAdsRef bridge = this.bridge;
         bridge.getClass();
         // The proxy wraps the given app together with this bridge and the caller's handler, the
         // only case that uses the handler.
         return new WebViewAppProxy(bridge, (WebViewApp)app, handler);
      case 14:
         Object currentApp = args.get(0);
         this.bridge.getClass();
         // Only a WebViewAppProxy, such as one built by selector 13, can be installed; any other
         // object makes the cast throw.
         WebViewApp.setCurrentApp((WebViewAppProxy)currentApp);
         return null;
      case 15:
         this.bridge.getClass();
         return ClientProperties.getGameId();
      case 16:
         // Selector 16 delegates to getListener, which reads the global Unity Ads listener.
         return this.getListener(args, handler);
      default:
         String categoryName = (String)args.get(0);
         this.bridge.getClass();
         // -1 means no name matched and leads to the null default below.
         byte category = -1;
         // The first switch turns the name into an index from 0 to 8 by hash and then equals, and
         // the second switch turns that index into a category constant.
         switch(categoryName.hashCode()) {
         case -1810696374:
            if (categoryName.equals(StringFog.decrypt("", ""))) {
               category = 8;
            }
            break;
         case -1166291365:
            if (categoryName.equals(StringFog.decrypt("", ""))) {
               category = 6;
            }
            break;
         case -276710660:
            if (categoryName.equals(StringFog.decrypt("", ""))) {
               category = 1;
            }
            break;
         case -54373961:
            if (categoryName.equals(StringFog.decrypt("", ""))) {
               category = 5;
            }
            break;
         case 63879010:
            if (categoryName.equals(StringFog.decrypt("", ""))) {
               category = 4;
            }
            break;
         case 1167718561:
            if (categoryName.equals(StringFog.decrypt("", ""))) {
               category = 7;
            }
            break;
         case 1813675631:
            if (categoryName.equals(StringFog.decrypt("", ""))) {
               category = 2;
            }
            break;
         case 1815350732:
            if (categoryName.equals(StringFog.decrypt("", ""))) {
               category = 3;
            }
            break;
         case 1926303783:
            if (categoryName.equals(StringFog.decrypt("", ""))) {
               category = 0;
            }
         }

         switch(category) {
         case 0:
            return WebViewEventCategory.ADUNIT;
         case 1:
            return WebViewEventCategory.VIDEOPLAYER;
         case 2:
            return WebViewEventCategory.REQUEST;
         case 3:
            return WebViewEventCategory.RESOLVE;
         case 4:
            return WebViewEventCategory.CACHE;
         case 5:
            return WebViewEventCategory.CONNECTIVITY;
         case 6:
            return WebViewEventCategory.STORAGE;
         case 7:
            return WebViewEventCategory.BROADCAST;
         case 8:
            return WebViewEventCategory.LIFECYCLE;
         default:
            return null;
         }
      }
   }
}
