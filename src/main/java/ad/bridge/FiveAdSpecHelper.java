package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Five: the functions that read and hook its ad objects. */
public final class FiveAdSpecHelper extends AdapterSpec {
    public FiveAdSpecHelper(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new AdParameterExtractor(this));
        functions.put(StringFog.decrypt("", ""), new CreativeTypeGetter(this));
        functions.put(StringFog.decrypt("", ""), new SetListenerFunction(this));
        functions.put(StringFog.decrypt("", ""), new SetLoadListenerFunction(this));
        functions.put(StringFog.decrypt("", ""), new SlotIdGetter(this));
        return functions;
    }
}
