/*
 * Contract for a Flutter method-channel handler that is registered with a channel and an activity,
 * and that also answers native-side calls, returning Kotlin Unit.
 */
package ir.tapsell.mediation.flutter;

import android.app.Activity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

public interface FlutterPlugin extends MethodChannel.MethodCallHandler {
    void register(MethodChannel flutterMethodChannel, Activity activity);

    @Override
    void onMethodCall(MethodCall methodCall, MethodChannel.Result resultCallback);

    Unit onNativeMethodCall(MethodCall methodCall, MethodChannel.Result resultCallback);
}
