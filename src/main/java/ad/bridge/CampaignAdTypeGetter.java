package ad.bridge;

import billing.PurchaseCallbackHandler;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;

public final class CampaignAdTypeGetter implements AdCallable {
   public final CampaignOwner owner;

   public CampaignAdTypeGetter(CampaignOwner owner) {
      this.owner = owner;
   }

   @Override
   public Object invoke(ArrayList args, PurchaseCallbackHandler handler) {
      CampaignEx c = (CampaignEx)args.get(0);
      owner.getClass();
      return c.getAdType();
   }
}
