// Stands in for Five's load listener (com.five_corp.ad.FiveAdLoadListener): only what the ad-quality SDK calls.
package com.five_corp.ad;

public interface FiveAdLoadListener {
}
