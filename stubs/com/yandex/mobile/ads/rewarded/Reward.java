// Stands in for Yandex's reward (com.yandex.mobile.ads.rewarded.Reward): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.rewarded;

public class Reward {
    public int amount;
    public int getAmount() { return amount; }
    public String type;
    public String getType() { return type; }
}
