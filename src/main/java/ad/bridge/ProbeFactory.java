package ad.bridge;

import android.webkit.WebViewClient;

/** Accepts a found value that is a WebView client. */
public final class ProbeFactory implements ItemFilter {
    @Override
    public boolean accept(ItemInfo item) {
        return ((ReflectedFieldAccessor) item).getFieldValue() instanceof WebViewClient;
    }
}
