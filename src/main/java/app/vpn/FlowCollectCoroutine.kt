package app.vpn

import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs [block] and hands its result to the receiver.
 */
suspend fun <T> FlowCollector<T>.emitResult(block: suspend () -> T) {
    // If block throws, emit is never called and the exception propagates.
    emit(block())
}
