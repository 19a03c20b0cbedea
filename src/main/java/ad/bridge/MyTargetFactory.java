package ad.bridge;

import java.util.ArrayList;

/** Gives scripts myTarget's classes by key. */
public final class MyTargetFactory implements AdCallable {
    public final MyTargetAdapter owner;

    public MyTargetFactory(MyTargetAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
        return owner.resolveClass((String) AdLog.getArg(args, 0, String.class));
    }
}
