/*
 * Adapts an MBridge lookup to AdCallable: call casts the first argument to MBridgeIds and returns
 * its unit id, leaving the callback handler unused.
 */
package ad.bridge;

import com.mbridge.msdk.out.MBridgeIds;

import java.util.ArrayList;

public final class MBridgeUnitIdGetter implements AdCallable {
    public final MbridgeRef mbridgeRef;

    public MBridgeUnitIdGetter(MbridgeRef mbridgeRef) {
        this.mbridgeRef = mbridgeRef;
    }

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler callbackHandler) {
        MBridgeIds mBridgeIds = (MBridgeIds) args.get(0);
        // Throws NullPointerException when mbridgeRef is null.
        mbridgeRef.getClass();
        return mBridgeIds.getUnitId();
    }
}
