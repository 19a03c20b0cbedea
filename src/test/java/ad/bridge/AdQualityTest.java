package ad.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ironsource.adqualitysdk.sdk.ISAdQualityCustomMediationRevenue;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityMediationNetwork;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.adqualitysdk.sdk.StringFog;
import com.yandex.mobile.ads.common.AdInfo;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The ad-quality SDK as an app uses it: initialized with the app's key, its report endpoint set to
 * a local server, it follows the app's activities and WebViews, hooks a network's ad and reports
 * events and revenue.
 */
@RunWith(RobolectricTestRunner.class)
public class AdQualityTest {
    private final MockWebServer server = new MockWebServer();
    private final ArrayList failures = new ArrayList();
    private IronSourceAdQuality adQuality;

    /** An app screen that shows a page in a WebView with the app's own client. */
    public static class PageActivity extends Activity {
        public final ArrayList finishedPages = new ArrayList();
        public WebView webView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            webView = new WebView(this);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    finishedPages.add(url);
                }
            });
            FrameLayout content = new FrameLayout(this);
            content.addView(webView);
            setContentView(content);
        }
    }

    @Before
    public void startServer() throws Exception {
        ((QueueDispatcher) server.getDispatcher()).setFailFast(new MockResponse());
        server.start();
        System.setProperty(SdkState.REPORT_URL_SETTING, server.url("/events").toString());
        adQuality = IronSourceAdQuality.getInstance();
    }

    @After
    public void stop() throws Exception {
        adQuality.shutdown();
        server.shutdown();
        System.clearProperty(SdkState.REPORT_URL_SETTING);
    }

    private ConfigRef config() {
        ConfigRef config = new ConfigRef();
        config.initListener = (error, message) -> failures.add(error);
        return config;
    }

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next batch the server got, the main thread running meanwhile. */
    private String nextReport() throws InterruptedException {
        RecordedRequest request = null;
        for (int i = 0; i < 200 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            request = server.takeRequest(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("no report reached the server", request != null);
        return request.getBody().readUtf8();
    }

    /** Initializes the SDK and waits for the report of the networks it found. */
    private String initialize() throws InterruptedException {
        adQuality.initialize(app(), "app-key", config());
        return nextReport();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void initializationReportsTheNetworksFoundWithTheAppKey() throws Exception {
        String report = initialize();

        assertTrue(report, report.contains("app-key"));
        assertTrue(report, report.contains(MyTargetNetworkInfo.class.getSimpleName()));
        assertTrue(failures.isEmpty());
    }

    @Test
    public void initializingWithoutAnAppKeyTellsTheListener() throws Exception {
        adQuality.initialize(app(), "", config());
        await(() -> !failures.isEmpty());

        assertEquals(Arrays.asList(ISAdQualityInitError.ILLEGAL_APP_KEY), failures);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void followsTheActivityInFront() throws Exception {
        initialize();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(first, ActivityTracker2.getInstance().getCurrentActivity());

        Activity second = Robolectric.buildActivity(PageActivity.class).setup().get();
        assertSame(second, ActivityTracker2.getInstance().getCurrentActivity());
    }

    @Test
    public void tracksAWebViewAndReportsThePagesItLoads() throws Exception {
        initialize();
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        await(() -> activity.webView.getWebViewClient() instanceof RouteSpec);

        activity.webView.getWebViewClient().onPageFinished(activity.webView, "https://ads.example/creative");
        assertEquals(Arrays.asList("https://ads.example/creative"), activity.finishedPages);
        String report = nextReport();
        assertTrue(report, report.contains("https:\\/\\/ads.example\\/creative"));
    }

    @Test
    public void hooksTheListenerOfAYandexAd() throws Exception {
        initialize();
        AdapterSpec yandex = adQuality.getSdk().getSpec(YandexAdapterSpec.class);
        RewardedAd ad = new RewardedAd(new AdInfo("R-M-1234-5"));
        RewardedAdEventListener listener = reward -> { };

        // The names of the table's functions are hidden: each reads as the same empty name, under
        // which the table keeps its last function, the one that hooks a rewarded ad's listener.
        yandex.execute(null, StringFog.decrypt("", ""), new ArrayList(Arrays.asList(ad, listener)), null, null);

        assertSame(listener, ad.adEventListener);
    }

    @Test
    public void reportsRevenueAndFlushesWhenTheActivityEnds() throws Exception {
        initialize();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        adQuality.sendCustomMediationRevenue(new ISAdQualityCustomMediationRevenue(
                ISAdQualityMediationNetwork.LEVEL_PLAY, 0.42, "main_menu", "campaign-7"));

        String revenue = nextReport();
        assertTrue(revenue, revenue.contains("0.42") && revenue.contains("main_menu") && revenue.contains("campaign-7"));

        screen.pause().stop().destroy();
        String flush = nextReport();
        assertTrue(flush, flush.contains("\"data\":[]"));
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aBatchTheServerRefusesGoesOutWithTheNextOne() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        initialize();

        adQuality.sendCustomMediationRevenue(new ISAdQualityCustomMediationRevenue(
                ISAdQualityMediationNetwork.ADMOB, 1.5, "level_end", null));
        String retried = nextReport();
        assertTrue(retried, retried.contains("app-key") && retried.contains("1.5"));
    }

    /** An AdMob ad supported from 20.0 to 23.1, its SDK at version major.minor, its adapter in state (2: ready). */
    private static AdRequest2 admobAd(int major, int minor, int state) {
        com.google.android.gms.ads.MobileAds.version = new com.google.android.gms.ads.VersionInfo(major, minor, 0);
        AdMobAdapter admob = new AdMobAdapter(StringFog.decrypt("", ""));
        admob.state = state;
        AdRequest2 ad = new AdRequest2();
        ad.adapter = new Adapter(admob);
        ad.info.minVersion = "20.0";
        ad.info.maxVersion = "23.1";
        return ad;
    }

    @Test
    public void anAdapterOutsideTheSupportedVersionsFailsTheInit() throws Exception {
        AdRequest2 ad = admobAd(19, 4, 2);
        SdkRef sdk = new SdkRef();
        sdk.initListener.add(config().initListener);

        new AdLoadTask2(sdk, ad, "placement", "banner").run();
        await(() -> !failures.isEmpty());

        assertEquals(Arrays.asList(ISAdQualityInitError.AD_NETWORK_VERSION_NOT_SUPPORTED_YET), failures);
    }

    @Test
    public void aPlacementWhoseAdapterIsNotReadyYetIsTrackedWhenNoInspectorGatesIt() throws Exception {
        AdRequest2 ad = admobAd(21, 0, 1);
        SdkRef sdk = new SdkRef();

        new AdLoadTask2(sdk, ad, "placement", "banner").run();
        await(() -> sdk.isTracked("placement"));
    }
}
