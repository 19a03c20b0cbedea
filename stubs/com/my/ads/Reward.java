// Stands in for myTarget's reward (com.my.target.ads.Reward): only what the ad-quality SDK calls.
package com.my.target.ads;

public class Reward {
}
