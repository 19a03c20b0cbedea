/*
 * Callable that takes a NativeAppInstallAdView from argument 0 via AdLog.getArg, checked against
 * that class, and returns its icon view; a null owner throws NullPointerException first.
 */
package ad.bridge;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;

public final class NativeIconViewGetter implements AdCallable {
   public final GoogleAdsRef owner;

   public NativeIconViewGetter(GoogleAdsRef owner) {
      this.owner = owner;
   }

   @Override
   public Object call(ArrayList args, PurchaseCallbackHandler handler) {
      Class<NativeAppInstallAdView> c = NativeAppInstallAdView.class;
      owner.getClass();
      NativeAppInstallAdView obj = (NativeAppInstallAdView) AdLog.getArg(args, 0, c);
      return obj.getIconView();
   }
}
