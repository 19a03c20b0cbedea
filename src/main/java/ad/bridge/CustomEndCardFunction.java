/*
 * Reports whether the Smaato Ad in the first argument has a custom end card. The boolean is boxed
 * as the call's result.
 */
package ad.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

public final class CustomEndCardFunction implements AdCallable
{
    public final SmaatoRef adSource;
    
    public CustomEndCardFunction(final SmaatoRef adSource) {
        this.adSource = adSource;
    }
    
    @Override
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        list.get(0);
        this.adSource.getClass();
        return ((Ad)list.get(0)).hasCustomEndCard();
    }
}
