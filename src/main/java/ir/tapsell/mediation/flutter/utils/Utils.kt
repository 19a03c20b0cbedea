/*
 * Helpers for reading MethodCall arguments. argument returns the default when the key is absent or
 * null. argumentOrFail answers the result with an INVALID_ARGUMENT error that names the key, then
 * returns null.
 */
package ir.tapsell.mediation.flutter.utils

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import ir.tapsell.mediation.internal.MethodCallError

fun <T> MethodCall.argument(key: String, defaultValue: T): T {
    return this.argument<T>(key) ?: defaultValue
}

fun <T> MethodCall.argumentOrFail(key: String, result: MethodChannel.Result): T? {
    return this.argument<T>(key) ?: run {
        val errorType = MethodCallError.INVALID_ARGUMENT
        result.error(errorType.code, errorType.message + ": " + key, null)

        null
    }
}
