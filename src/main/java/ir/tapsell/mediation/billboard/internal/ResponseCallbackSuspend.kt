/*
 * Sends the callback request for one request id and turns any thrown error or unsuccessful
 * response into a failed Result instead of throwing.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.core.internal.TapsellException

internal class ResponseCallbackSuspend(
    private val serviceHolder: BillboardRepository,
    private val requestId: String,
) {
    suspend fun run(): Result<Unit> = kotlin.runCatching {
        val response = serviceHolder.eventService.sendCallback(requestId)
        if (!response.isSuccessful) {
            throw TapsellException("Error calling callback: ${response.code()} - ${response.message()}")
        }
    }
}
