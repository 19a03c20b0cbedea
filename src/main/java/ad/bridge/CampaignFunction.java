package ad.bridge;

import com.vungle.ads.internal.model.AdPayload;

import java.util.ArrayList;

public final class CampaignFunction implements AdCallable {
    public final VungleAdapterSpec adapter;

    public CampaignFunction(VungleAdapterSpec campaignOwner) {
        this.adapter = campaignOwner;
    }

    @Override
    public final Object call(ArrayList parameters, PurchaseCallbackHandler forwardedExtra) {
        AdPayload.AdUnit unit = (AdPayload.AdUnit) parameters.get(0);
        adapter.getClass();
        return unit.getCampaign();
    }
}
