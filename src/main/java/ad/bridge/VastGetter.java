/*
 * Returns the VAST data of the Smaato ad model passed as the first argument.
 */
package ad.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

public final class VastGetter implements AdCallable {
  public final SmaatoRef smaatoRef;

  public VastGetter(SmaatoRef smaatoRef) {
    this.smaatoRef = smaatoRef;
  }

  @Override
  public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
    Ad ad = (Ad) args.get(0);
    return ad.getVast();
  }
}
