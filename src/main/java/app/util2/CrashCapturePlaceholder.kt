// TEMPORARY placeholder until issue 10: replaced by the real class.
@file:JvmName("CrashCaptureKt")

package app.util2

import com.gartenix.android.OrbApplication

/** Stands for installCrashHandler of app/util2/CrashCaptureKt.kt, which OrbApplication calls. */
fun OrbApplication.installCrashHandler(): Unit = throw NotImplementedError()
