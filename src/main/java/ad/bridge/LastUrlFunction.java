package ad.bridge;

import com.tapjoy.TJSplitWebView;

import java.util.ArrayList;

public final class LastUrlFunction implements AdCallable {
    public final TapjoyRef owner;

    public LastUrlFunction(TapjoyRef webViewOwner) {
        this.owner = webViewOwner;
    }

    @Override
    public final Object call(ArrayList parameters, PurchaseCallbackHandler forwardedExtra) {
        TJSplitWebView tJSplitWebView = (TJSplitWebView) parameters.get(0);
        owner.getClass();
        return tJSplitWebView.getLastUrl();
    }
}
