// The ad-quality SDK's public init errors.
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityInitError {
    ILLEGAL_APP_KEY,
    AD_NETWORK_SDK_REQUIRES_NEWER_AD_QUALITY_SDK,
    AD_NETWORK_VERSION_NOT_SUPPORTED_YET
}
