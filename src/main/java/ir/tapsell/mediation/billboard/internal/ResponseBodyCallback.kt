/*
 * Runs the given action when a response body arrives, ignoring its contents.
 */
package ir.tapsell.mediation.billboard.internal

import okhttp3.ResponseBody

internal class ResponseBodyCallback(private val onBody: () -> Unit) : Function1<ResponseBody, Unit> {
    override fun invoke(responseBody: ResponseBody) {
        onBody()
    }
}
