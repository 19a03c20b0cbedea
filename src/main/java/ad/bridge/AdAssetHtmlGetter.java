/*
 * Callable that reads args[0] as an ng.models.Ad and args[1] as an asset key, then returns that
 * ad's asset HTML for the key.
 */
package ad.bridge;

import java.util.ArrayList;

public final class AdAssetHtmlGetter implements AdCallable {
    public AdAssetHtmlGetter(SmaatoRef smaatoRef) {
        this.source = smaatoRef;
    }

    public final SmaatoRef source;

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
        com.smaato.sdk.ng.models.Ad ad = (com.smaato.sdk.ng.models.Ad) args.get(0);
        String str = (String) args.get(1);
        source.getClass();
        return ad.getAssetHtml(str);
    }
}
