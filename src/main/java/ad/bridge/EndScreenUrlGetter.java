/*
 * Returns the end screen URL of the CampaignEx passed as the first argument; the cast is not
 * type-checked beforehand.
 */
package ad.bridge;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class EndScreenUrlGetter implements AdCallable {
  public final MbridgeRef mbridgeRef;

  public EndScreenUrlGetter(MbridgeRef mbridgeRef) {
    this.mbridgeRef = mbridgeRef;
  }

  @Override
  public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
    CampaignEx ex = (CampaignEx) args.get(0);
    return ex.getEndScreenUrl();
  }
}
