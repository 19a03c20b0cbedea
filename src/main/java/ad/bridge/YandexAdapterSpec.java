package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Yandex: the functions that read and hook its ad objects. */
public final class YandexAdapterSpec extends AdapterSpec {
    public YandexAdapterSpec(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        for (int kind = 0; kind < 13; kind++) {
            functions.put(StringFog.decrypt("", ""), new AdEventDispatcher(this, kind));
        }
        return functions;
    }
}
