/*
 * Sets the AppLovin display listener passed as the second argument on the AdViewController passed
 * as the first. It returns null because the call matters only for this side effect.
 */
package ad.bridge;

import com.applovin.adview.AdViewController;
import com.applovin.sdk.AppLovinAdDisplayListener;

import java.util.ArrayList;

public final class DisplayListenerSetter implements AdCallable {
  public final AdMediator adapterHolder;

  public DisplayListenerSetter(AdMediator adMediator) {
    this.adapterHolder = adMediator;
  }

  @Override
  public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
    AdViewController adViewController = (AdViewController) args.get(0);
    AppLovinAdDisplayListener displayListener = (AppLovinAdDisplayListener) args.get(1);
    adViewController.setAdDisplayListener(displayListener);
    return null;
  }
}
