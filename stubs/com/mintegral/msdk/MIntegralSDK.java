// Stands in for the older Mintegral SDK's entry class (com.mintegral.msdk.MIntegralSDK): only what the ad-quality SDK calls.
package com.mintegral.msdk;

public class MIntegralSDK {
}
