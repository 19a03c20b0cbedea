// Stands in for Five's ad listener (com.five_corp.ad.FiveAdListener): only what the ad-quality SDK calls.
package com.five_corp.ad;

public interface FiveAdListener {
}
