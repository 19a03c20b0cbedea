// The ad-quality SDK's public list of mediation networks.
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityMediationNetwork {
    ADMOB, DT_FAIR_BID, HELIUM, LEVEL_PLAY, MAX, UNITY, SELF_MEDIATED, OTHER
}
