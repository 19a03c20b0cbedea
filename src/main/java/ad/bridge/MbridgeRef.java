package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Mintegral: the functions that read and hook its ad objects. */
public final class MbridgeRef extends AdapterSpec {
    public MbridgeRef(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new BannerListenerSetter(this));
        functions.put(StringFog.decrypt("", ""), new BannerUrlGetter(this));
        functions.put(StringFog.decrypt("", ""), new CampaignBannerHtmlGetter(this));
        functions.put(StringFog.decrypt("", ""), new CampaignLinkTypeGetter(this));
        functions.put(StringFog.decrypt("", ""), new CampaignUnitIdExtractor(this));
        functions.put(StringFog.decrypt("", ""), new ClickUrlExtractor(this));
        functions.put(StringFog.decrypt("", ""), new EndScreenUrlGetter(this));
        functions.put(StringFog.decrypt("", ""), new HtmlUrlFunction(this));
        functions.put(StringFog.decrypt("", ""), new IconUrlExtractor(this));
        functions.put(StringFog.decrypt("", ""), new ImageUrlGetter(this));
        functions.put(StringFog.decrypt("", ""), new MBridgeUnitIdGetter(this));
        functions.put(StringFog.decrypt("", ""), new RewardNameFunction(this));
        return functions;
    }
}
