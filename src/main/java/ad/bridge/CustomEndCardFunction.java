package ad.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;

public final class CustomEndCardFunction implements AdCallable
{
    public final AdSdkOwner adSource;
    
    public CustomEndCardFunction(final AdSdkOwner adSource) {
        this.adSource = adSource;
    }
    
    @Override
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        list.get(0);
        this.adSource.getClass();
        return ((Ad)list.get(0)).hasCustomEndCard();
    }
}
