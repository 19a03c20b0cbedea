/*
 * Describes the FiveAd network adapter: its network name and adapter version strings, the FiveAd
 * SDK class, and a factory method that builds a FiveAdSpecHelper from a constant string.
 */
package ad.bridge;

import com.five_corp.ad.FiveAd;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class FiveAdSpec extends AdapterInfo {
  @Override
  public final String getNetworkName() {
    return StringFog.decrypt("", "");
  }

  @Override
  public final Class getSdkClass() {
    return FiveAd.class;
  }

  @Override
  public final String getAdapterVersion() {
    return StringFog.decrypt("", "");
  }

  @Override
  public final AdapterSpec createSpec() {
    return new FiveAdSpecHelper(StringFog.decrypt("", ""));
  }
}
