/*
 * Sets the AppLovinAdVideoPlaybackListener at index 1 on the AppLovinInterstitialAdDialog at index
 * 0. The call works only by its effect, so it returns null.
 */
package ad.bridge;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.ArrayList;

public final class SetPlaybackListenerFunction implements AdCallable
{
    public final AdMediator listenerSource;
    
    public SetPlaybackListenerFunction(final AdMediator listenerSource) {
        this.listenerSource = listenerSource;
    }
    
    @Override
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        // Fewer than two arguments fail here with IndexOutOfBoundsException, before any cast or
        // call.
        list.get(0);
        list.get(1);
        this.listenerSource.getClass();
        ((AppLovinInterstitialAdDialog)list.get(0)).setAdVideoPlaybackListener((AppLovinAdVideoPlaybackListener)list.get(1));
        return null;
    }
}
