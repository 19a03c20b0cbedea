/*
 * Returns the video controller of the Google AdView passed as the first argument, read through
 * AdLog.getArgument with the AdView class.
 */
package ad.bridge;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public final class VideoControllerGetter implements AdCallable {
   public final GoogleAdsRef provider;

   @Override
   public final Object call(ArrayList arguments, PurchaseCallbackHandler handler) {
      Class<AdView> type = AdView.class;
      return ((AdView)AdLog.getArgument(arguments, 0, type)).getVideoController();
   }

   public VideoControllerGetter(GoogleAdsRef provider) {
      this.provider = provider;
   }
}
