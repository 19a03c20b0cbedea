// Stands in for myTarget's base ad (com.my.target.common.BaseAd): only what the ad-quality SDK calls.
package com.my.target.common;

public class BaseAd {
}
