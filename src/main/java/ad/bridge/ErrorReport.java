package ad.bridge;

import java.util.ArrayList;

/** A script error's trace, one entry a frame. */
public class ErrorReport {
    public final ArrayList entries = new ArrayList();

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Object entry : entries) {
            text.append(entry).append('\n');
        }
        return text.toString();
    }
}
