// Stands in for myTarget's ad activity (com.my.target.common.MyTargetActivity): only what the ad-quality SDK calls.
package com.my.target.common;

public class MyTargetActivity {
    /** The activity's engine. */
    public interface ActivityEngine { }
}
