/*
 * Describes the myTarget network. Its name and adapter version come from StringFog constants,
 * MyTargetManager serves as its SDK class, and createSpec builds a new MyTargetAdapter on every
 * call.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.my.target.common.MyTargetManager;

public final class MyTargetNetworkInfo extends AdapterInfo {
   @Override
   public final String getNetworkName() {
      return StringFog.decrypt("", "");
   }

   @Override
   public final Class getSdkClass() {
      return MyTargetManager.class;
   }

   @Override
   public final String getAdapterVersion() {
      return StringFog.decrypt("", "");
   }

   @Override
   public final AdapterSpec createSpec() {
      return new MyTargetAdapter(StringFog.decrypt("", ""));
   }
}
