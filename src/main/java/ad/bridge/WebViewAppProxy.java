/*
 * Wraps a Unity Ads WebViewApp. Each overridden method first sends an event name, this proxy, the
 * stored context and the call's arguments to the UnityAdsRef bridge, then runs the same method on
 * the delegate. Because the report comes first, the bridge sees the call even when the delegate is
 * null or later throws. Without a delegate, void methods return right after reporting, and value
 * methods return null, false or 0. Varargs are reported as a List built by Arrays.asList, while
 * the original array is what gets forwarded.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.unity3d.services.core.configuration.Configuration;
import com.unity3d.services.core.configuration.ErrorState;
import com.unity3d.services.core.webview.WebView;
import com.unity3d.services.core.webview.WebViewApp;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.NativeCallback;

import java.lang.reflect.Method;
import java.util.Arrays;

// Reports every call to the bridge, then forwards it to the wrapped app if there is one.
public final class WebViewAppProxy extends WebViewApp implements ValueProvider {
    /**
     * Receives one onCall report for each intercepted method, before any delegation.
     */
    public final UnityAdsRef bridge;
    /**
     * May be null. Every method checks it before forwarding and otherwise falls back to a default
     * result.
     */
    public final WebViewApp delegate;
    /**
     * Passed unchanged to every bridge report and not otherwise read by the proxy.
     */
    public final PurchaseCallbackHandler context;

    public WebViewAppProxy(UnityAdsRef bridge, WebViewApp delegate,
            PurchaseCallbackHandler context) {
        this.bridge = bridge;
        this.delegate = delegate;
        this.context = context;
    }

    /**
     * Satisfies ValueProvider by exposing the wrapped app, which may be null.
     */
    @Override
    public final Object getDelegate() {
        return delegate;
    }

    @Override
    public final void addCallback(NativeCallback callback) {
        final var event = StringFog.decrypt("", "");
        // The report array lists the method's parameters in declaration order.
        final var callArgs = new Object[] { callback };
        // The proxy passes itself as the first argument, so the bridge can tell which wrapper made
        // the call.
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return;
        delegate.addCallback(callback);
    }

    @Override
    public final NativeCallback getCallback(String id) {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[] { id };
        bridge.onCall(this, context, event, callArgs);
        // Without a delegate, the lookup returns null for any id.
        if (delegate == null)
            return null;
        return delegate.getCallback(id);
    }

    @Override
    public final Configuration getConfiguration() {
        final var event = StringFog.decrypt("", "");
        // Methods without parameters report an empty array rather than null.
        final var callArgs = new Object[0];
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return null;
        return delegate.getConfiguration();
    }

    @Override
    public final ErrorState getErrorStateFromWebAppCode() {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[0];
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return null;
        return delegate.getErrorStateFromWebAppCode();
    }

    @Override
    public final int getWebAppFailureCode() {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[0];
        bridge.onCall(this, context, event, callArgs);
        // Reports 0 as the failure code when nothing is wrapped.
        if (delegate == null)
            return 0;
        return delegate.getWebAppFailureCode();
    }

    @Override
    public final String getWebAppFailureMessage() {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[0];
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return null;
        return delegate.getWebAppFailureMessage();
    }

    @Override
    public final WebView getWebView() {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[0];
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return null;
        return delegate.getWebView();
    }

    @Override
    public final boolean invokeCallback(Invocation invocation) {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[] { invocation };
        bridge.onCall(this, context, event, callArgs);
        // Boolean methods return false when nothing is wrapped, after the call has already been
        // reported.
        if (delegate == null)
            return false;
        return delegate.invokeCallback(invocation);
    }

    @Override
    public final boolean invokeMethod(String className, String methodName, Method callback, Object... params) {
        final var event = StringFog.decrypt("", "");
        // The params array is reported as a fixed-size List view and forwarded as the raw array. A
        // null params array makes Arrays.asList throw before the bridge is called.
        final var callArgs = new Object[] { className, methodName, callback, Arrays.asList(params) };
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return false;
        return delegate.invokeMethod(className, methodName, callback, params);
    }

    @Override
    public final boolean isWebAppInitialized() {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[0];
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return false;
        // An unwrapped proxy always answers false here, whatever setWebAppInitialized was given,
        // because no state is kept locally.
        return delegate.isWebAppInitialized();
    }

    @Override
    public final boolean isWebAppLoaded() {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[0];
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return false;
        return delegate.isWebAppLoaded();
    }

    @Override
    public final void removeCallback(NativeCallback callback) {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[] { callback };
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return;
        delegate.removeCallback(callback);
    }

    @Override
    public final void resetWebViewAppInitialization() {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[0];
        // The reset is reported even when nothing is wrapped, although it then has no other
        // effect.
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return;
        delegate.resetWebViewAppInitialization();
    }

    @Override
    public final boolean sendEvent(Enum category, Enum eventId, Object... params) {
        final var event = StringFog.decrypt("", "");
        // Both enums are reported as they are, followed by the params as a List.
        final var callArgs = new Object[] { category, eventId, Arrays.asList(params) };
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return false;
        return delegate.sendEvent(category, eventId, params);
    }

    @Override
    public final void setConfiguration(Configuration configuration) {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[] { configuration };
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return;
        delegate.setConfiguration(configuration);
    }

    @Override
    public final void setWebAppFailureCode(int code) {
        final var event = StringFog.decrypt("", "");
        // The primitive code is boxed because the report array holds Objects; the unboxed int is
        // what gets forwarded.
        final var callArgs = new Object[] { Integer.valueOf(code) };
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return;
        delegate.setWebAppFailureCode(code);
    }

    @Override
    public final void setWebAppFailureMessage(String message) {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[] { message };
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return;
        delegate.setWebAppFailureMessage(message);
    }

    @Override
    public final void setWebAppInitialized(boolean initialized) {
        final var event = StringFog.decrypt("", "");
        // The flag is boxed for the report in the same way, and the primitive value is forwarded.
        final var callArgs = new Object[] { Boolean.valueOf(initialized) };
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return;
        delegate.setWebAppInitialized(initialized);
    }

    @Override
    public final void setWebAppLoaded(boolean loaded) {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[] { Boolean.valueOf(loaded) };
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return;
        // No local copy of the flag is stored, so isWebAppLoaded depends entirely on the delegate.
        delegate.setWebAppLoaded(loaded);
    }

    @Override
    public final void setWebView(WebView webView) {
        final var event = StringFog.decrypt("", "");
        final var callArgs = new Object[] { webView };
        // Setters report the new value before the delegate receives it, so the bridge sees the
        // value before the delegate holds it.
        bridge.onCall(this, context, event, callArgs);
        if (delegate == null)
            return;
        delegate.setWebView(webView);
    }
}
