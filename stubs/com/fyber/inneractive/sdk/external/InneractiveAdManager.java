// Stands in for Inneractive's entry class (com.fyber.inneractive.sdk.external.InneractiveAdManager): only what the ad-quality SDK calls.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
}
