// Stands in for myTarget's version holder (com.my.target.common.MyTargetVersion): only what the ad-quality SDK calls.
package com.my.target.common;

public class MyTargetVersion {
}
