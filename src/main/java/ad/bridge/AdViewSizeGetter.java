/*
 * Callable that takes the AdView at argument 0, fetched through AdLog.getArg with AdView as the
 * expected type, and returns its ad size.
 */
package ad.bridge;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public final class AdViewSizeGetter implements AdCallable{
    public final GoogleAdsRef  owner;

    public AdViewSizeGetter(GoogleAdsRef owner){
        this.owner = owner;
    }

    @Override
    public Object call(ArrayList args, PurchaseCallbackHandler callbackHandler){
        Class<AdView> c = AdView.class;
        owner.getClass();
        AdView obj = (AdView) AdLog.getArg(args, 0, c);
        return obj.getAdSize();
    }
}
