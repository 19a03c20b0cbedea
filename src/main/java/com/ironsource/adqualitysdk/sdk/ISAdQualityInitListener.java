// The ad-quality SDK's public init listener: the app's callback for a failed init.
package com.ironsource.adqualitysdk.sdk;

public interface ISAdQualityInitListener {
    void adQualitySdkInitFailed(ISAdQualityInitError error, String message);
}
