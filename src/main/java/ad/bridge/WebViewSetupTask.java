package ad.bridge;

import android.text.TextUtils;
import android.webkit.WebView;

/** Runs the SDK's script, when the setting holds one, in a tracked WebView. */
public final class WebViewSetupTask extends BaseTask {
    public final Setting setting;
    public final WebView webView;

    public WebViewSetupTask(Setting setting, WebView webView) {
        this.setting = setting;
        this.webView = webView;
    }

    @Override
    public final void execute() {
        if (setting != null && setting.enabled && !TextUtils.isEmpty(setting.key)) {
            webView.evaluateJavascript(setting.key, null);
        }
    }
}
