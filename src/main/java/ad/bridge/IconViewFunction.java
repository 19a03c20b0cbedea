package ad.bridge;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public final class IconViewFunction implements AdCallable {
    public final GoogleAdsRef adapter;

    public IconViewFunction(GoogleAdsRef googleAdsRef) {
        this.adapter = googleAdsRef;
    }

    @Override
    public final Object call(ArrayList parameters, PurchaseCallbackHandler forwardedExtra) {
        NativeAdView nativeAdView = (NativeAdView) AdLog.getArg(parameters, 0, NativeAdView.class);
        adapter.getClass();
        return nativeAdView.getIconView();
    }
}
