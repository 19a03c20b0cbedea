/*
 * Holds one string constant that is computed once, when the class is initialized.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class ConstantsHolder2 {
  public static final String value = StringFog.decrypt("", "");
}
