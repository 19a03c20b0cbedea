/*
 * Takes a ResponseInfo from the Google mobile ads SDK as the first argument, fetched through
 * AdLog.getArgument with the expected class, and returns the response info of the ad source that
 * loaded the ad.
 */
package ad.bridge;

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

import java.util.ArrayList;

public final class LoadedAdSourceGetter implements AdCallable {
  public final GoogleResponseRef googleResponseRef;

  public LoadedAdSourceGetter(GoogleResponseRef googleResponseRef) {
    this.googleResponseRef = googleResponseRef;
  }

  @Override
  public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
    ResponseInfo responseInfo = (ResponseInfo) AdLog.getArgument(args, 0, ResponseInfo.class);
    return responseInfo.getLoadedAdSourceResponseInfo();
  }
}
