/*
 * Returns the headline view of the Google UnifiedNativeAdView given as the first argument, fetched
 * through AdLog.getArg with that view class as the expected type; the handler is unused.
 */
package ad.bridge;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public final class NativeAdHeadlineViewFunction implements AdCallable {
   public final GoogleAdsRef source;

   public NativeAdHeadlineViewFunction(GoogleAdsRef source) {
      this.source = source;
   }

   @Override
   public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
      Class<UnifiedNativeAdView> viewClass = UnifiedNativeAdView.class;
      this.source.getClass();
      return ((UnifiedNativeAdView)AdLog.getArg(args, 0, viewClass)).getHeadlineView();
   }
}
