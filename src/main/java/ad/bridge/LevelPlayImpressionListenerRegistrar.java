/*
 * Registers the impression data listener passed as the first argument with LevelPlay, and returns
 * null so the bridge call yields no value.
 */
package ad.bridge;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.ArrayList;

public final class LevelPlayImpressionListenerRegistrar implements AdCallable {
   public final LevelPlayRef provider;

   @Override
   public final Object call(ArrayList arguments, PurchaseCallbackHandler handler) {
      LevelPlayImpressionDataListener listener = (LevelPlayImpressionDataListener)arguments.get(0);
      // Every call adds the listener again; nothing here checks whether it was already registered.
      LevelPlay.addImpressionDataListener(listener);
      return null;
   }

   public LevelPlayImpressionListenerRegistrar(LevelPlayRef provider) {
      this.provider = provider;
   }
}
