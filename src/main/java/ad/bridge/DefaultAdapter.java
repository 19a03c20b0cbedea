/*
 * Fallback adapter spec that always reports itself available, exposes no factories and resolves
 * every class name to null.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

public final class DefaultAdapter extends AdapterSpec {
   @Override
   public final boolean isAvailable() {
      return true;
   }

   @Override
   public final String getVersion() {
      return StringFog.decrypt("", "");
   }

   @Override
   public final HashMap getFactories() {
      // Each call returns a new empty map, so a caller's changes don't carry over to later calls.
      return new HashMap<>();
   }

   @Override
   public final Class resolveClass(String className) {
      return null;
   }

   public DefaultAdapter(String name) {
      super(name);
   }
}
