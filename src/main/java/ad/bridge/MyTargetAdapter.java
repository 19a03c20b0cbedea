/*
 * Maps string keys to classes of the imported myTarget SDK, so generic adapter code can ask for
 * SDK types by key. resolveClass turns a key from the constants below into a class, and
 * getFactories registers one MyTargetFactory under factoryKey. getVersion reads a static version
 * field from MyTargetVersion through reflection. The constructor's name argument goes straight to
 * AdapterSpec.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.my.target.ads.BaseInterstitialAd;
import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;
import com.my.target.common.BaseAd;
import com.my.target.common.CustomParams;
import com.my.target.common.MyTargetActivity;
import com.my.target.common.MyTargetConfig;
import com.my.target.common.MyTargetManager;
import com.my.target.common.MyTargetVersion;
import com.my.target.common.models.AudioData;
import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;

import java.util.HashMap;

public final class MyTargetAdapter extends AdapterSpec {
    /**
     * These keys are accepted by resolveClass, where each one must hash to its own case constant.
     * Changing the text of a key therefore means changing that case label as well.
     */
    public static final String configKey = StringFog.decrypt("", "");
    public static final String managerKey = StringFog.decrypt("", "");
    public static final String versionKey = StringFog.decrypt("", "");
    public static final String activityKey = StringFog.decrypt("", "");
    public static final String activityAltKey = StringFog.decrypt("", "");
    public static final String activityEngineKey = StringFog.decrypt("", "");
    public static final String baseAdKey = StringFog.decrypt("", "");
    public static final String videoDataKey = StringFog.decrypt("", "");
    public static final String imageDataKey = StringFog.decrypt("", "");
    public static final String audioDataKey = StringFog.decrypt("", "");
    public static final String baseInterstitialAdKey = StringFog.decrypt("", "");
    public static final String interstitialAdKey = StringFog.decrypt("", "");
    public static final String interstitialListenerKey = StringFog.decrypt("", "");
    public static final String rewardKey = StringFog.decrypt("", "");
    public static final String rewardedAdKey = StringFog.decrypt("", "");
    public static final String rewardedListenerKey = StringFog.decrypt("", "");
    public static final String customParamsKey = StringFog.decrypt("", "");
    public static final String viewKey = StringFog.decrypt("", "");
    public static final String adSizeKey = StringFog.decrypt("", "");
    public static final String viewListenerKey = StringFog.decrypt("", "");
    /**
     * The factory is stored under this key. It has no branch of its own in resolveClass.
     */
    public static final String factoryKey = StringFog.decrypt("", "");

    @Override
    public final HashMap getFactories() {
        HashMap hashMap = new HashMap<>();
        hashMap.put(factoryKey, new MyTargetFactory(this));
        return hashMap;
    }

    public MyTargetAdapter(String str) {
        super(str);
    }

    @Override
    public final String getVersion() {
        String version = null;
        try {
            return (String) MyTargetVersion.class.getDeclaredField(StringFog.decrypt("", "")).get(null);
        } catch (Exception e) {
            try {
                // The cast throws if the locator holds another dispatcher type. The empty catch
                // below then leaves version null.
                RequestDispatcher dispatcher = (RequestDispatcher) ServiceLocator.getInstance().dispatcher;
                Class<MyTargetVersion> cls = MyTargetVersion.class;
                String fieldName = StringFog.decrypt("", "");
                dispatcher.getClass();
                version = RequestDispatcher.getFieldValue(null, cls, fieldName);
            } catch (Exception e1) {
            }
            return version;
        }
    }

    @Override
    public final Class resolveClass(String str) {
        char c;
        // A null key throws NullPointerException at hashCode, so callers must pass a non-null
        // string.
        switch (str.hashCode()) {
            case -2103294848:
                if (str.equals(audioDataKey)) {
                    c = 9;
                    break;
                }
                // The hash matched but the text differs, so the key is marked unknown.
                c = 65535;
                break;
            case -1850459313:
                if (str.equals(rewardKey)) {
                    c = 13;
                    break;
                }
                c = 65535;
                break;
            case -1766129765:
                if (str.equals(versionKey)) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -1282477456:
                if (str.equals(managerKey)) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -958537051:
                if (str.equals(videoDataKey)) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case -609786639:
                if (str.equals(rewardedAdKey)) {
                    c = 14;
                    break;
                }
                c = 65535;
                break;
            case -498709917:
                if (str.equals(interstitialListenerKey)) {
                    c = 12;
                    break;
                }
                c = 65535;
                break;
            case -393802555:
                if (str.equals(rewardedListenerKey)) {
                    c = 15;
                    break;
                }
                c = 65535;
                break;
            case 65555862:
                if (str.equals(viewListenerKey)) {
                    c = 19;
                    break;
                }
                c = 65535;
                break;
            case 320151695:
                if (str.equals(interstitialAdKey)) {
                    c = 11;
                    break;
                }
                c = 65535;
                break;
            case 421929408:
                if (str.equals(baseInterstitialAdKey)) {
                    c = 10;
                    break;
                }
                c = 65535;
                break;
            case 448638071:
                if (str.equals(customParamsKey)) {
                    c = 16;
                    break;
                }
                c = 65535;
                break;
            case 487251537:
                if (str.equals(activityEngineKey)) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 544598087:
                if (str.equals(activityAltKey)) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 1125320581:
                if (str.equals(imageDataKey)) {
                    c = 8;
                    break;
                }
                c = 65535;
                break;
            case 1146816194:
                if (str.equals(viewKey)) {
                    c = 17;
                    break;
                }
                c = 65535;
                break;
            case 1413638316:
                if (str.equals(activityKey)) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 1955824356:
                if (str.equals(adSizeKey)) {
                    c = 18;
                    break;
                }
                c = 65535;
                break;
            case 1982630644:
                if (str.equals(baseAdKey)) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case 2040577055:
                if (str.equals(configKey)) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            // A hash that matches no key also ends as unknown.
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
                return MyTargetConfig.class;
            case 1:
                return MyTargetManager.class;
            case 2:
                return MyTargetVersion.class;
            // activityKey and activityAltKey both resolve to MyTargetActivity, so two keys name
            // the same class.
            case 3:
                return MyTargetActivity.class;
            case 4:
                return MyTargetActivity.class;
            // Nested SDK types, such as this engine and the listeners below, are returned as their
            // own Class objects rather than as their outer classes.
            case 5:
                return MyTargetActivity.ActivityEngine.class;
            case 6:
                return BaseAd.class;
            case 7:
                return VideoData.class;
            case 8:
                return ImageData.class;
            case 9:
                return AudioData.class;
            case 10:
                return BaseInterstitialAd.class;
            case 11:
                return InterstitialAd.class;
            case 12:
                return InterstitialAd.InterstitialAdListener.class;
            case 13:
                return Reward.class;
            case 14:
                return RewardedAd.class;
            case 15:
                return RewardedAd.RewardedAdListener.class;
            case 16:
                return CustomParams.class;
            case 17:
                return MyTargetView.class;
            case 18:
                return MyTargetView.AdSize.class;
            case 19:
                return MyTargetView.MyTargetViewListener.class;
            // Every unmatched key ends here with null, so callers must check the result before
            // using it.
            default:
                return null;
        }
    }
}
