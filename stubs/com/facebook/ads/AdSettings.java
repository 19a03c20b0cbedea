// Stands in for Audience Network's settings (com.facebook.ads.AdSettings): only what the ad-quality SDK calls.
package com.facebook.ads;

public class AdSettings {
}
