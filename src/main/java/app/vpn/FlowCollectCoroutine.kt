package app.vpn

/**
 * Runs [block] and hands its result to the receiver.
 */
suspend fun <T> p9.e_2<T>.emitResult(block: suspend () -> T) {
    // If block throws, h is never called and the exception propagates.
    h(block())
}
