package ad.bridge;

import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.WeakReference;

/** A tracked WebView and the SDK's client on it, both held weakly. */
public final class TargetSpec {
    public static final String TAG = StringFog.decrypt("", "");
    public final WeakReference viewRef;
    public WeakReference clientRef;
    public boolean attached;

    public TargetSpec(WebView webView) {
        this.viewRef = new WeakReference(webView);
    }
}
