// Stands in for the Flutter engine's back callback (named app.navigation.BackCallbackAdapter in
// this build), which PlatformCompat.registerPriorityBackCallback takes: only its type.
package app.navigation;

import android.window.OnBackInvokedCallback;

public interface BackCallbackAdapter extends OnBackInvokedCallback {
}
