/*
 * Returns whether the Smaato ad model passed as the first argument has an end card, as a boxed
 * Boolean.
 */
package ad.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

public final class EndCardCheck implements AdCallable {
  public final SmaatoRef adHolder;

  public EndCardCheck(SmaatoRef smaatoRef) {
    this.adHolder = smaatoRef;
  }

  @Override
  public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
    Ad ad = (Ad) args.get(0);
    return ad.hasEndCard();
  }
}
