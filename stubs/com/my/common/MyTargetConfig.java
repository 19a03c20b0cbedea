// Stands in for myTarget's config (com.my.target.common.MyTargetConfig): only what the ad-quality SDK calls.
package com.my.target.common;

public class MyTargetConfig {
}
