package ad.bridge;

import billing.PurchaseCallbackHandler;

import com.fyber.inneractive.sdk.R;

import java.util.ArrayList;

public final class WebViewIdGetter implements AdCallable {
    public final InneractiveRef inneractiveRef;

    public WebViewIdGetter(InneractiveRef inneractiveRef) {
        this.inneractiveRef = inneractiveRef;
    }

    @Override
    public final Object extract(ArrayList args, PurchaseCallbackHandler callbackHandler) {
        inneractiveRef.getClass();
        return R.id.inneractive_webview_mraid;
    }
}
