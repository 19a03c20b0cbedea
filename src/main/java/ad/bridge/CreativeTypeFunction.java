/*
 * Returns the creative type of the StaticResource given as the first argument. The AdAdapter
 * reference is first checked to be non-null.
 */
package ad.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vast.StaticResource;

public final class CreativeTypeFunction implements AdCallable
{
    public final AdAdapter creativeTypeSource;
    
    public CreativeTypeFunction(final AdAdapter creativeTypeSource) {
        this.creativeTypeSource = creativeTypeSource;
    }
    
    @Override
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        // An empty argument list fails here with IndexOutOfBoundsException.
        list.get(0);
        this.creativeTypeSource.getClass();
        return ((StaticResource)list.get(0)).getCreativeType();
    }
}
