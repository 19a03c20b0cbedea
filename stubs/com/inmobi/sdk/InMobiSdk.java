// Stands in for InMobi's entry class (com.inmobi.sdk.InMobiSdk): only what the ad-quality SDK calls.
package com.inmobi.sdk;

public class InMobiSdk {
}
