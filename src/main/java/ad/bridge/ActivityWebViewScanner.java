/*
 * Uses the Activity hosting a WebView, found by ActivityUtils.findActivity, as that WebView's tag.
 */
package ad.bridge;

import android.webkit.WebView;

public final class ActivityWebViewScanner extends AdapterState {
   @Override
   public Object getWebViewTag(WebView webView) {
      return ActivityUtils.findActivity(webView);
   }
}
