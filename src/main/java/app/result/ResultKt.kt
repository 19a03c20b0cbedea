@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.result

/** Creates an instance of the internal marker [Result.Failure] holding [exception]. */
fun createFailure(exception: Throwable): Any =
    Result.Failure(exception)

/**
 * Throws the exception if the result is a failure.
 */
fun Any?.throwOnFailure() {
    // Any value that is not a Result.Failure, including null, returns normally.
    if (this is Result.Failure)
        throw exception
}
