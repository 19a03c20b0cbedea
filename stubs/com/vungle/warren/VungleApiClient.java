// Stands in for Vungle's older API client (com.vungle.warren.VungleApiClient): only what the ad-quality SDK calls.
package com.vungle.warren;

public class VungleApiClient {
}
