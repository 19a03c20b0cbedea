// Stands in for Five's ad (com.five_corp.ad.FiveAdInterface): only what the ad-quality SDK calls.
package com.five_corp.ad;

public interface FiveAdInterface {
    Object getAdParameter();
    Object getCreativeType();
    String getSlotId();
    void setListener(FiveAdListener listener);
    void setLoadListener(FiveAdLoadListener listener);
}
