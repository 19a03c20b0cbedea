package ad.bridge;

import com.amazon.device.ads.DTBAdSize;

import java.util.ArrayList;

public final class InterstitialSizeFunction implements AdCallable {
    public final AmazonRef adapter;

    public InterstitialSizeFunction(AmazonRef configure) {
        this.adapter = configure;
    }

    @Override
    public final Object call(ArrayList parameters, PurchaseCallbackHandler forwardedExtra) {
        DTBAdSize size = (DTBAdSize) parameters.get(0);
        adapter.getClass();
        return size.isInterstitialAd();
    }
}
