/*
 * Callable that casts the first argument to a PubNative VideoAdController and returns its ad
 * params; owner is used only for a getClass call.
 */
package ad.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.VideoAdController;

public final class VideoAdParamsGetter implements AdCallable {
   public final AdAdapter owner;

   public VideoAdParamsGetter(AdAdapter owner) {
      this.owner = owner;
   }

   @Override
   public Object call(ArrayList args, PurchaseCallbackHandler handler) {
      VideoAdController controller = (VideoAdController)args.get(0);
      owner.getClass();
      return controller.getAdParams();
   }
}
