package ad.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

public final class SkipOffsetFunction implements AdCallable {
    public final SmaatoRef adapter;

    public SkipOffsetFunction(SmaatoRef smaatoRef) {
        this.adapter = smaatoRef;
    }

    @Override
    public final Object call(ArrayList parameters, PurchaseCallbackHandler forwardedExtra) {
        Ad ad = (Ad) parameters.get(0);
        adapter.getClass();
        return ad.getVideoRewardedSkipOffset();
    }
}
