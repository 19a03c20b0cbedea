/*
 * Adapter callback that casts the first element of the call list to FiveAdInterface and returns
 * its ad parameter; the list must be non-empty and the handler argument is unused.
 */
package ad.bridge;

import com.five_corp.ad.FiveAdInterface;

import java.util.ArrayList;

public final class AdParameterExtractor implements AdCallable {
    public final FiveAdSpecHelper owner;

    public AdParameterExtractor(final FiveAdSpecHelper fiveAdSpecHelper) {
        this.owner = fiveAdSpecHelper;
    }

    @Override // ad.bridge.AdCallable
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        final FiveAdInterface fiveAdInterface = (FiveAdInterface) list.get(0);
        this.owner.getClass();
        return fiveAdInterface.getAdParameter();
    }
}
