// Stands in for myTarget's banner view (com.my.target.ads.MyTargetView): only what the ad-quality SDK calls.
package com.my.target.ads;

public class MyTargetView {
    /** The banner sizes. */
    public static final class AdSize { }
    /** Hears a banner. */
    public interface MyTargetViewListener { }
}
