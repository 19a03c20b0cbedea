package ir.tapsell.mediation.core.utils.common

import ir.tapsell.mediation.core.internal.TapsellException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the call; a successful response with a body goes to [onSuccess], anything else to
 * [onError].
 */
fun <T> Call<T>.callBy(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) = enqueue(
    object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            if (response.isSuccessful && body != null) onSuccess(body)
            else onError(TapsellException("Unsuccessful response: ${response.code()} - ${response.message()}"))
        }

        override fun onFailure(call: Call<T>, t: Throwable) = onError(t)
    },
)
