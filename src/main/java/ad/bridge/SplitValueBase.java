/*
 * Base spec whose getSplitValue splits the raw value from getRawValue on a delimiter from
 * StringFog and returns the second segment. The constructor string goes unchanged to AdapterSpec.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class SplitValueBase extends AdapterSpec {

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("",
                "");
        StringFog.decrypt("", "");
    }

    public SplitValueBase(final String string) {
        super(string);
    }

    // Second segment of the raw value, or null when there is no raw value.
    @Override
    public final String getSplitValue() {
        final String m0 = this.getRawValue();
        if (m0 != null) {
            // String.split treats the delimiter as a regular expression and drops trailing empty
            // segments. A raw value with no delimiter, or with nothing after it, yields a
            // one-element array, so index 1 throws ArrayIndexOutOfBoundsException. With three or
            // more segments, only the second is returned.
            return m0.split(StringFog.decrypt("", ""))[1];
        }
        return null;
    }

}
