/*
 * Ignores its arguments and returns Chartboost's global isWebViewEnabled flag as a boxed Boolean.
 */
package ad.bridge;

import com.chartboost.sdk.Chartboost;

import java.util.ArrayList;

public final class WebViewEnabledCheck implements AdCallable {
  public final ChartboostRef chartboostRef;

  public WebViewEnabledCheck(ChartboostRef chartboostRef) {
    this.chartboostRef = chartboostRef;
  }

  @Override
  public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
    return Chartboost.isWebViewEnabled();
  }
}
