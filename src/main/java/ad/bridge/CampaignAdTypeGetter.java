/*
 * Callable that casts the first argument to a Mintegral CampaignEx and returns its ad type; an
 * empty argument list throws IndexOutOfBoundsException.
 */
package ad.bridge;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;

public final class CampaignAdTypeGetter implements AdCallable {
   public final MintegralRef owner;

   public CampaignAdTypeGetter(MintegralRef owner) {
      this.owner = owner;
   }

   @Override
   public Object call(ArrayList args, PurchaseCallbackHandler handler) {
      CampaignEx c = (CampaignEx)args.get(0);
      owner.getClass();
      return c.getAdType();
   }
}
