// Stands in for Five's entry class (com.five_corp.ad.FiveAd): only what the ad-quality SDK calls.
package com.five_corp.ad;

public class FiveAd {
}
