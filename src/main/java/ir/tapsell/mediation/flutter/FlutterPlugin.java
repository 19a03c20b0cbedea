package ir.tapsell.mediation.flutter;

import android.app.Activity;

import k8.o_2;
import k8.p_2;
import k8.q_2;
import k8.r_2;

import kotlin.Unit;

public interface FlutterPlugin extends p_2 {
    void register(r_2 flutterMethodChannel, Activity activity);

    @Override
    void onMethodCall(o_2 methodCall, q_2 resultCallback);

    /**
     * Returns Kotlin Unit, so a Java implementation has to return Unit.INSTANCE rather than
     * nothing.
     */
    Unit onNativeMethodCall(o_2 methodCall, q_2 resultCallback);
}
