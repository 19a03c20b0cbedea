/*
 * Adapts a resource lookup to AdCallable: call ignores its arguments and returns the id of the
 * MRAID web view from the Fyber R class.
 */
package ad.bridge;

import com.fyber.inneractive.sdk.R;

import java.util.ArrayList;

public final class WebViewIdGetter implements AdCallable {
    public final InneractiveOwner inneractiveRef;

    public WebViewIdGetter(InneractiveOwner inneractiveRef) {
        this.inneractiveRef = inneractiveRef;
    }

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler callbackHandler) {
        // Throws NullPointerException when inneractiveRef is null.
        inneractiveRef.getClass();
        return R.id.inneractive_webview_mraid;
    }
}
