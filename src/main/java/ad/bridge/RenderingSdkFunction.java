package ad.bridge;

import com.fyber.fairbid.ads.ImpressionData;

import java.util.ArrayList;

public final class RenderingSdkFunction implements AdCallable {
    public final FairBidAdapter adapter;

    public RenderingSdkFunction(FairBidAdapter fairBidAdapter) {
        this.adapter = fairBidAdapter;
    }

    @Override
    public final Object call(ArrayList parameters, PurchaseCallbackHandler forwardedExtra) {
        ImpressionData impressionData = (ImpressionData) parameters.get(0);
        adapter.getClass();
        return impressionData.getRenderingSdk();
    }
}
