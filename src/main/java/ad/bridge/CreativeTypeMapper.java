/*
 * Maps a creative type name, passed as the first argument, to the matching InMobi
 * AdUnit.AdCreativeType constant, or returns null when the name matches none.
 */
package ad.bridge;

import com.inmobi.ads.AdUnit;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class CreativeTypeMapper implements AdCallable {
  public final InMobiRef inMobiRef;

  public CreativeTypeMapper(InMobiRef inMobiRef) {
    this.inMobiRef = inMobiRef;
  }

  @Override
  public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
    String key = (String) args.get(0);
    AdUnit.AdCreativeType creativeType = null;

    // The hashCode switch narrows the name to at most one candidate, and equals rejects other
    // strings that share the hash. An unmatched key falls through and returns null; a null key
    // throws NullPointerException.
    switch (key.hashCode()) {
      case -2102692847:
        if (key.equals(StringFog.decrypt("", ""))) {
          creativeType = AdUnit.AdCreativeType.AD_CREATIVE_TYPE_DISPLAY;
        }
        break;
      case -1357644918:
        if (key.equals(StringFog.decrypt("", ""))) {
          creativeType = AdUnit.AdCreativeType.AD_CREATIVE_TYPE_VIDEO;
        }
        break;
      case 235669401:
        if (key.equals(StringFog.decrypt("", ""))) {
          creativeType = AdUnit.AdCreativeType.AD_CREATIVE_TYPE_UNSUPPORTED_OR_UNKNOWN;
        }
        break;
    }
    return creativeType;
  }
}
