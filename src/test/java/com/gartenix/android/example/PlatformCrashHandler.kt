package com.gartenix.android.example

import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Plays Android's runtime start for each app that Robolectric starts: before the Application is
 * made, the default uncaught-exception handler is the platform's, as in every new app process on
 * a device, where it logs the crash and kills the process. Here it keeps the crash in [crashes]
 * and prints it, and the JVM that runs the tests stays up. Robolectric finds it through
 * META-INF/services.
 */
class PlatformCrashHandler : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        crashes.clear()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            crashes += thread.name to error
            System.err.println("FATAL EXCEPTION: ${thread.name}")
            error.printStackTrace()
        }
    }

    companion object {
        /** The crashes that reached the platform's handler in this test, with their thread names. */
        val crashes: MutableList<Pair<String, Throwable>> = CopyOnWriteArrayList()
    }
}
