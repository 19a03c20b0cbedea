package com.gartenix.android;

import app.util2.CrashCaptureKt;

import logging.ErrorLogger;

import android.app.Application;
import android.os.Build;

/**
 * GarteNix's {@link Application} subclass.
 *
 * <p>Installs crash capture and, on API 29 and later, relaxes fdsan through the app's own
 * {@code orbnative} JNI library. Both steps are non-fatal when they fail.
 */
public final class OrbApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        // Kept in its own try so a failure here can never block the fdsan relaxation below.
        try {
            CrashCaptureKt.installCrashHandler(this);
        } catch (Throwable err) {
            ErrorLogger.log("Crash capture not installed (non-fatal): ", err.getMessage(), "OrbApplication");
        }

        // The fdsan relaxation is attempted only on API 29 (Q) and later; older releases return
        // here with crash capture already installed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        try {
            // The library must load before the native call. A load failure throws
            // UnsatisfiedLinkError, an Error that catching Throwable keeps non-fatal.
            System.loadLibrary("orbnative");
            nativeRelaxFdsan();
        } catch (Throwable err) {
            ErrorLogger.log("Could not relax fdsan (non-fatal): ", err.getMessage(), "OrbApplication");
        }
    }

    /** Implemented in the {@code orbnative} library. */
    private final native void nativeRelaxFdsan();
}
