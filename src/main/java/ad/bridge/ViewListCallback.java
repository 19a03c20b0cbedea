package ad.bridge;

import java.util.ArrayList;

/** Takes the root views a collector gathered. */
public interface ViewListCallback {
    void onViews(ArrayList views);
}
