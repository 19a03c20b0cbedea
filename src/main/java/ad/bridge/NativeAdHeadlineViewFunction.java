package ad.bridge;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;

public final class NativeAdHeadlineViewFunction implements ResultFunction {
   public final GoogleAdsRef source;

   public NativeAdHeadlineViewFunction(GoogleAdsRef source) {
      this.source = source;
   }

   @Override
   public final Object invoke(ArrayList args, PurchaseCallbackHandler handler) {
      Class<UnifiedNativeAdView> viewClass = UnifiedNativeAdView.class;
      this.source.getClass();
      return ((UnifiedNativeAdView)BaseCommand.getArg(args, 0, viewClass)).getHeadlineView();
   }
}
