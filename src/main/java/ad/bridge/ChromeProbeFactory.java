package ad.bridge;

import android.webkit.WebChromeClient;

/** Accepts a found value that is a chrome client. */
public final class ChromeProbeFactory implements ItemFilter {
    @Override
    public boolean accept(ItemInfo item) {
        return ((ReflectedFieldAccessor) item).getFieldValue() instanceof WebChromeClient;
    }
}
