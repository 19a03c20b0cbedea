// Stands in for Chartboost's delegate (com.chartboost.sdk.ChartboostDelegate): only what the ad-quality SDK calls.
package com.chartboost.sdk;

public class ChartboostDelegate {
}
