/*
 * Asks the Amazon DTBAdResponse at index 0 for its price points for the DTBAdSize at index 1, and
 * returns them.
 */
package ad.bridge;

import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;

import java.util.ArrayList;

public final class PricePointsFunction implements AdCallable
{
    public final AmazonRef pricePointSource;
    
    public PricePointsFunction(final AmazonRef pricePointSource) {
        this.pricePointSource = pricePointSource;
    }
    
    @Override
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        // These reads throw IndexOutOfBoundsException when fewer than two arguments are given.
        list.get(0);
        list.get(1);
        this.pricePointSource.getClass();
        return ((DTBAdResponse)list.get(0)).getPricePoints((DTBAdSize)list.get(1));
    }
}
