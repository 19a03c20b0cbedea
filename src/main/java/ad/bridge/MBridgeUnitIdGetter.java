package ad.bridge;

import billing.PurchaseCallbackHandler;

import com.mbridge.msdk.out.MBridgeIds;

import java.util.ArrayList;

public final class MBridgeUnitIdGetter implements AdCallable {
    public final MbridgeRef mbridgeRef;

    public MBridgeUnitIdGetter(MbridgeRef mbridgeRef) {
        this.mbridgeRef = mbridgeRef;
    }

    @Override
    public final Object extract(ArrayList args, PurchaseCallbackHandler callbackHandler) {
        MBridgeIds mBridgeIds = (MBridgeIds) args.get(0);
        mbridgeRef.getClass();
        return mBridgeIds.getUnitId();
    }
}
