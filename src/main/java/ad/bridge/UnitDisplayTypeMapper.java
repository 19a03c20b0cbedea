/*
 * Callable that maps the name in args[0] to a UnitDisplayType constant in two steps. First it
 * switches on the string's hashCode and confirms the match with equals against a decrypted name,
 * giving an index from 0 to 7. Then it switches on that index to pick a constant. Anything
 * unmatched, including a string that shares a hash but fails equals, gets index -1 and a null
 * result. A null args[0] throws NullPointerException at hashCode.
 */
package ad.bridge;

import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class UnitDisplayTypeMapper implements AdCallable {
    public UnitDisplayTypeMapper(InneractiveOwner inneractiveOwner) {
        this.source = inneractiveOwner;
    }

    public final InneractiveOwner source;

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
        InneractiveOwner inneractiveOwner = this.source;
        // Starts at 0 because the -1372958932 case leaves it untouched on a match, so that name
        // maps to INTERSTITIAL.
        int index = 0;
        String str = (String) args.get(0);
        inneractiveOwner.getClass();
        // resolve the name to an index; -1 when nothing matches
        switch (str.hashCode()) {
            // Each case pairs one hashCode with one name. The equals check rejects other strings
            // with the same hash, which then get -1.
            case -2032180703:
                if (str.equals(StringFog.decrypt("", ""))) {
                    index = 7;
                    break;
                }
                index = -1;
                break;
            case -1841345251:
                if (str.equals(StringFog.decrypt("", ""))) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case -1372958932:
                if (str.equals(StringFog.decrypt("", ""))) {
                    break;
                }
                index = -1;
                break;
            case -1201514634:
                if (str.equals(StringFog.decrypt("", ""))) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            case -77725029:
                if (str.equals(StringFog.decrypt("", ""))) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case 73622449:
                if (str.equals(StringFog.decrypt("", ""))) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case 543046670:
                if (str.equals(StringFog.decrypt("", ""))) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case 1951953708:
                if (str.equals(StringFog.decrypt("", ""))) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        // For example, a string matching the 543046670 case gets index 4 and returns REWARDED. An
        // unknown string hits default, gets -1 and returns null.
        switch (index) {
            case 0:
                return UnitDisplayType.INTERSTITIAL;
            case 1:
                return UnitDisplayType.LANDSCAPE;
            case 2:
                return UnitDisplayType.MRECT;
            case 3:
                return UnitDisplayType.BANNER;
            case 4:
                return UnitDisplayType.REWARDED;
            case 5:
                return UnitDisplayType.SQUARE;
            case 6:
                return UnitDisplayType.VERTICAL;
            case 7:
                return UnitDisplayType.DEFAULT;
            default:
                return null;
        }
    }
}
