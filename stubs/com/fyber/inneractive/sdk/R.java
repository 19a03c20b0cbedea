// Stands in for Inneractive's resource ids (com.fyber.inneractive.sdk.R): only what the ad-quality SDK calls.
package com.fyber.inneractive.sdk;

public class R {
    /** Its view ids. */
    public static final class id { public static final int inneractive_webview_mraid = 0x7f0b0001; }
}
