package ad.bridge;

import billing.PurchaseCallbackHandler;

import java.util.ArrayList;

public final class ChartboostInfoGetter implements AdCallable {
    public final ChartboostRef ref;

    public ChartboostInfoGetter(ChartboostRef chartboostRef) {
        this.ref = chartboostRef;
    }

    @Override
    public final Object apply(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return com.chartboost.sdk.g_2.d;
    }
}
