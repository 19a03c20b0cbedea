/*
 * Sets a Smaato interstitial listener on a video ad presenter, both taken from the call arguments,
 * and returns null because the call has no result.
 */
package ad.bridge;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.video.ad.InterstitialVideoAdPresenter;

import java.util.ArrayList;

public final class InterstitialListenerBinder implements AdCallable {

    public final SmaatoRef owner;

    public InterstitialListenerBinder(SmaatoRef owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler handler) {
        InterstitialVideoAdPresenter smaatoInterstitialVideoAdPresenter = (InterstitialVideoAdPresenter) arrayList.get(0);
        // The argument list needs at least two entries, with the presenter at index 0 and the
        // listener at index 1.
        InterstitialAdPresenter.Listener smaatoListener = (InterstitialAdPresenter.Listener) arrayList.get(1);
        this.owner.getClass();
        smaatoInterstitialVideoAdPresenter.setListener(smaatoListener);
        return null;
    }
}
