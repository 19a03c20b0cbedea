// The ad-quality SDK's public entry class, which the first commit lacks: its
// initialize hands on to the SDK's init task in ad.bridge, a reported revenue goes to the SDK's
// revenue reporter, and shutdown runs the SDK's shutdown and reset tasks.
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.text.TextUtils;

import ad.bridge.ConfigRef;
import ad.bridge.ResetStateTask;
import ad.bridge.RevenueReporter;
import ad.bridge.SdkInitTask;
import ad.bridge.SdkInstance;
import ad.bridge.SdkRef;
import ad.bridge.SdkState;
import ad.bridge.ShutdownTask;
import ad.bridge.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;

public final class IronSourceAdQuality {
    private static final String VERSION = "1.0.0";
    private static IronSourceAdQuality instance;
    private SdkRef sdk = new SdkRef();
    private boolean started;

    public static synchronized IronSourceAdQuality getInstance() {
        if (instance == null) {
            instance = new IronSourceAdQuality();
        }
        return instance;
    }

    public static String getSDKVersion() {
        return VERSION;
    }

    public SdkRef getSdk() {
        return sdk;
    }

    /** Starts the SDK for the app's key; a missing context or key fails the init. */
    public synchronized void initialize(Context context, String appKey, ConfigRef config) {
        ConfigRef settings = config != null ? config : new ConfigRef();
        sdk.initListener.add(settings.initListener);
        if (context == null || TextUtils.isEmpty(appKey)) {
            sdk.initListener.adQualitySdkInitFailed(ISAdQualityInitError.ILLEGAL_APP_KEY, "a context and an app key are needed");
            return;
        }
        if (started) {
            return;
        }
        started = true;
        SdkInstance.getInstance().reportConfig.token = appKey;
        TaskExecutor.submit(new SdkInitTask(sdk, settings, context.getApplicationContext(), settings.extras));
    }

    public void sendCustomMediationRevenue(ISAdQualityCustomMediationRevenue revenue) {
        RevenueReporter reporter = sdk.revenueReporter;
        if (reporter == null) {
            return;
        }
        reporter.enabled = true;
        sdk.send(RevenueReporter.label, new ArrayList(Collections.singletonList(RevenueReporter.toRevenueJson(reporter, revenue))));
    }

    /** Stops the SDK: its parts let go of the app, its state is dropped, and it can start again. */
    public synchronized void shutdown() {
        SdkState state = SdkInstance.getInstance();
        new ShutdownTask(state).run();
        new ResetStateTask(state).run();
        SdkInstance.instance = null;
        sdk = new SdkRef();
        started = false;
    }
}
