/*
 * Static helpers that read values from a raw argument list. One picks an Integer from index 1 or 2
 * and widens it to long. The other returns a BaseTask already at index 0, or builds a ChainedTask
 * from a MethodNode at index 0 and the remaining arguments.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public final class ListArgFunctions extends AdLog {
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    // Reads the integer at index 1, falling back to index 2 when the list is long enough.
    public static long parseLongArgument(final ArrayList list) {
        Integer n;
        if (list.size() > 1 && AdLog.hasArgOfType(list, 1, Integer.class)) {
            n = (Integer) AdLog.getArg(list, 1, Integer.class);
        }
        else {
            if (list.size() <= 2) {
                // Example: a two-element list whose index 1 is not an Integer returns 0.
                return 0L;
            }
            n = (Integer) AdLog.getArg(list, 2, Integer.class);
        }
        return n;
    }
    
    public static BaseTask createRequestAction(final AdSession adLog, final ChainLink chainLink, final ArrayList list) {
        if (AdLog.hasArgOfType(list, 0, BaseTask.class)) {
            return (BaseTask) AdLog.getArg(list, 0, BaseTask.class);
        }
        final MethodNode methodNode = (MethodNode) AdLog.getArg(list, 0, MethodNode.class);
        List<Object> list2;
        // With more than two arguments, index 1 is skipped and arguments from index 2 onward are
        // used. Otherwise arguments from index 1 onward are used.
        if (list.size() > 2) {
            list2 = AdLog.argsFrom(2, list);
        }
        else {
            list2 = AdLog.argsFrom(1, list);
        }
        return new ChainedTask(list2, methodNode, chainLink, adLog);
    }

    public ListArgFunctions(final int i) {
        super(i);
    }
}
