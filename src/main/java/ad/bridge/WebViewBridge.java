package ad.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lets scripts hear views and media players; it joins a script's arguments with an event's. */
public final class WebViewBridge {
    public static ArrayList concatArgs(WebViewBridge bridge, List args, Object[] eventArgs) {
        ArrayList all = new ArrayList(Arrays.asList(eventArgs));
        if (args != null) {
            all.addAll(args);
        }
        return all;
    }
}
