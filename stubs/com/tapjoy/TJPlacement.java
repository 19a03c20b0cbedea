// Stands in for Tapjoy's placement (com.tapjoy.TJPlacement): only what the ad-quality SDK calls.
package com.tapjoy;

public class TJPlacement {
    public Object videoListener;
    public Object getVideoListener() { return videoListener; }
}
