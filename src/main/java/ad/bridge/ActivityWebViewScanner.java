package ad.bridge;

import android.webkit.WebView;

public final class ActivityWebViewScanner extends AdapterState {
   @Override
   public Object resolveActivity(WebView webView) {
      return ActivityUtils.findActivity(webView);
   }
}
