/*
 * Returns the ad source name of the Smaato Ad passed as the first argument, exactly as
 * getAdSourceName yields it.
 */
package ad.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

public final class AdSourceNameFunction implements AdCallable
{
    public final SmaatoRef adSourceNameOwner;
    
    public AdSourceNameFunction(final SmaatoRef adSourceNameOwner) {
        this.adSourceNameOwner = adSourceNameOwner;
    }
    
    @Override
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        // An empty list fails here with IndexOutOfBoundsException, before any cast.
        list.get(0);
        this.adSourceNameOwner.getClass();
        return ((Ad)list.get(0)).getAdSourceName();
    }
}
