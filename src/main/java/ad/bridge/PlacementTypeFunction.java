/*
 * Returns the placement type of the Facebook AdAdapter passed as the first argument. It throws on
 * an empty list or a null FacebookAdsChecker reference.
 */
package ad.bridge;

import com.facebook.ads.internal.adapters.AdAdapter;

import java.util.ArrayList;

public final class PlacementTypeFunction implements AdCallable
{
    public final FacebookAdsChecker adapterSource;
    
    public PlacementTypeFunction(final FacebookAdsChecker adapterSource) {
        this.adapterSource = adapterSource;
    }
    
    @Override
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        list.get(0);
        this.adapterSource.getClass();
        return ((AdAdapter)list.get(0)).getPlacementType();
    }
}
