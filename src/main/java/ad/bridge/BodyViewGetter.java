/*
 * Takes a NativeAdView as the first argument, fetched through AdLog.getArgument with the expected
 * class, and returns the view that was registered as its body view.
 */
package ad.bridge;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public final class BodyViewGetter implements AdCallable {
  public final GoogleAdsRef googleAdsRef;

  public BodyViewGetter(GoogleAdsRef googleAdsRef) {
    this.googleAdsRef = googleAdsRef;
  }

  @Override
  public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
    NativeAdView nativeAdView = (NativeAdView) AdLog.getArgument(args, 0, NativeAdView.class);
    return nativeAdView.getBodyView();
  }
}
