package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An ad network's table: the named functions that read or hook its ad objects, its version and
 * its classes by key. Scripts call the functions through {@link #execute}.
 */
public abstract class AdapterSpec implements AdAction {
    public static final String KEY_1 = StringFog.decrypt("", "");
    public static final String KEY_2 = StringFog.decrypt("", "");
    public static final String KEY_3 = StringFog.decrypt("", "");
    public final String name;
    public HashMap callbacks = new HashMap();
    public HashMap functions;
    public int state = -1;

    public AdapterSpec(String name) {
        this.name = name;
    }

    public boolean isAvailable() {
        return getVersion() != null;
    }

    public String getVersion() {
        return null;
    }

    public HashMap getFactories() {
        return new HashMap();
    }

    public Class resolveClass(String key) {
        return null;
    }

    public HashMap createCallbacks() {
        return new HashMap();
    }

    public String getRawValue() {
        return getVersion();
    }

    public String getSplitValue() {
        return getRawValue();
    }

    /** Calls the named function on the arguments: the network's own ones, then the state callbacks. */
    @Override
    public Object execute(AdSession session, String action, ArrayList params, PurchaseCallbackHandler handler, ChainLink chain) {
        AdCallable function;
        synchronized (this) {
            if (functions == null) {
                functions = getFactories();
            }
            function = (AdCallable) functions.get(action);
            if (function == null) {
                function = (AdCallable) callbacks.get(action);
            }
        }
        if (function == null) {
            throw new IllegalArgumentException(name + " has no function " + action);
        }
        return function.call(params, handler);
    }
}
