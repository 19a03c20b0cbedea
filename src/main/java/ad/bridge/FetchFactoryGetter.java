/*
 * Ignores its arguments and returns the shared DTBFetchFactory instance from the Amazon ads SDK.
 */
package ad.bridge;

import com.amazon.device.ads.DTBFetchFactory;

import java.util.ArrayList;

public final class FetchFactoryGetter implements AdCallable {
  public final AmazonRef amazonRef;

  public FetchFactoryGetter(AmazonRef amazonRef) {
    this.amazonRef = amazonRef;
  }

  @Override
  public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
    return DTBFetchFactory.getInstance();
  }
}
