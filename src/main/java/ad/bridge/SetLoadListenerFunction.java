package ad.bridge;

import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;

import java.util.ArrayList;

public final class SetLoadListenerFunction implements AdCallable {
    public final FiveAdSpecHelper adapter;

    public SetLoadListenerFunction(FiveAdSpecHelper fiveAdSpecHelper) {
        this.adapter = fiveAdSpecHelper;
    }

    @Override
    public final Object call(ArrayList parameters, PurchaseCallbackHandler forwardedExtra) {
        FiveAdInterface fiveAdInterface = (FiveAdInterface) parameters.get(0);
        FiveAdLoadListener fiveAdLoadListener = (FiveAdLoadListener) parameters.get(1);
        adapter.getClass();
        fiveAdInterface.setLoadListener(fiveAdLoadListener);
        return null;
    }
}
