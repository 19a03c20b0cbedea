/*
 * Returns the logo view of the NativeContentAdView given as the first argument.
 */
package ad.bridge;

import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;

public final class LogoViewGetter implements AdCallable {
   public final GoogleAdsRef provider;

   @Override
   public final Object call(ArrayList arguments, PurchaseCallbackHandler handler) {
      Class<NativeContentAdView> type = NativeContentAdView.class;
      // The argument is fetched through AdLog.getArgument with the expected class, rather than
      // read with a bare cast.
      return ((NativeContentAdView)AdLog.getArgument(arguments, 0, type)).getLogoView();
   }

   public LogoViewGetter(GoogleAdsRef provider) {
      this.provider = provider;
   }
}
