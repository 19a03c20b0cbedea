package ad.bridge;

import com.chartboost.sdk.ChartboostDelegate;

/** Chartboost's delegate in the SDK's place, which keeps the app's delegate to hand events on. */
public final class ChartboostDelegateWrapper extends ChartboostDelegate {
    public final ChartboostDelegate delegate;

    public ChartboostDelegateWrapper(ChartboostDelegate delegate) {
        this.delegate = delegate;
    }
}
