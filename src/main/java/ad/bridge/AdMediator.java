package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of AppLovin: the functions that read and hook its ad objects. */
public final class AdMediator extends AdapterSpec {
    public AdMediator(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new AdViewControllerExtractor(this));
        functions.put(StringFog.decrypt("", ""), new AppLovinIconUriGetter(this));
        functions.put(StringFog.decrypt("", ""), new CommunicatorMessageData(this));
        functions.put(StringFog.decrypt("", ""), new DisplayListenerSetter(this));
        functions.put(StringFog.decrypt("", ""), new NativeAdImageUriGetter(this));
        functions.put(StringFog.decrypt("", ""), new SetPlaybackListenerFunction(this));
        return functions;
    }
}
