/*
 * Returns the ad unit ID of the AdView passed as the first argument, which is fetched through
 * AdLog.getArgument with the expected class.
 */
package ad.bridge;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public final class AdUnitIdGetter implements AdCallable {
  public final GoogleAdsRef googleAdsRef;

  public AdUnitIdGetter(GoogleAdsRef googleAdsRef) {
    this.googleAdsRef = googleAdsRef;
  }

  @Override
  public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
    AdView adView = (AdView) AdLog.getArgument(args, 0, AdView.class);
    return adView.getAdUnitId();
  }
}
