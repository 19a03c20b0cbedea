/*
 * Returns the image view of a UnifiedNativeAdView that AdLog.getArgument looks up at index 0 of
 * the arguments, against the expected class.
 */
package ad.bridge;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public final class ImageViewFunction implements AdCallable {

    public final GoogleAdsRef owner;

    public ImageViewFunction(GoogleAdsRef owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler handler) {
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) AdLog.getArgument(arrayList, 0, UnifiedNativeAdView.class);
        // Throws NullPointerException here if owner is null.
        this.owner.getClass();
        return unifiedNativeAdView.getImageView();
    }
}
