// Stands in for myTarget's entry class (com.my.target.common.MyTargetManager): only what the ad-quality SDK calls.
package com.my.target.common;

public class MyTargetManager {
}
