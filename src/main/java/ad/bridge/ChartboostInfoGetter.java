/*
 * Returns the static field d of the Chartboost SDK's g_2 class without reading the argument list
 * or the purchase callback handler.
 */
package ad.bridge;

import java.util.ArrayList;

public final class ChartboostInfoGetter implements AdCallable {
    public final ChartboostRef ref;

    public ChartboostInfoGetter(ChartboostRef chartboostRef) {
        this.ref = chartboostRef;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return com.chartboost.sdk.g_2.d;
    }
}
