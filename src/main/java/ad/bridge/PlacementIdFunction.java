package ad.bridge;

import com.facebook.ads.AdView;

import java.util.ArrayList;

public final class PlacementIdFunction implements AdCallable {
    public final FacebookAdsChecker adapter;

    public PlacementIdFunction(FacebookAdsChecker adViewOwner) {
        this.adapter = adViewOwner;
    }

    @Override
    public final Object call(ArrayList parameters, PurchaseCallbackHandler forwardedExtra) {
        AdView adView = (AdView) parameters.get(0);
        adapter.getClass();
        return adView.getPlacementId();
    }
}
