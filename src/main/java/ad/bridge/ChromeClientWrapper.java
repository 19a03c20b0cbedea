package ad.bridge;

import android.webkit.WebChromeClient;

/** A chrome client the SDK sets on a probe WebView. */
public final class ChromeClientWrapper extends WebChromeClient implements ClientHandle {
    public final ChromeKind kind;

    public ChromeClientWrapper(ChromeKind kind) {
        this.kind = kind;
    }
}
