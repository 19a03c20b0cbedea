/*
 * Holds a deferred action as a kind number plus two untyped arguments, and runs it only when
 * invoke is called. Each kind casts the arguments to its own types: some post a task to an
 * executor, one expires a pending Amazon IAP request, some return a helper's result, and the last
 * reports stream use case support.
 */
package app.callbacks

import app.vpn.AmazonIapHandler
import app.vpn.RequestCallbacks
import usecases.StreamRequest
import android.hardware.camera2.CameraCharacteristics
import android.net.VpnService
import android.os.Build
import android.util.Log
import camera.CameraSession
import com.amazon.device.iap.model.RequestId
import com.gartenix.android.GarteNixService
import java.util.concurrent.Executor
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import results.ResponseResult
import results.ResultCallback
import signin.AdStateHolder
import identity.InterstitialHolder
import functions.AdLoadCommand

class DispatchAction(
    val kind: Int,
    val arg0: Any?,
    val arg1: Any?,
) : AdLoadCommand {

    override fun invoke(): Any? {
        when (kind) {
            0 -> { val runnable = CallbackTask(arg1 as ResultCallback, 0); (arg0 as Executor).execute(runnable); return Unit }
            1 -> { val holder = arg0 as AdStateHolder; holder.executor().execute(ResultTask(5, holder, arg1 as ResponseResult)); return Unit }
            2 -> { val holder = arg0 as InterstitialHolder; holder.executor().execute(ResultTask(15, holder, arg1 as ResponseResult)); return Unit }
            3 -> {
                val handler = arg0 as AmazonIapHandler
                if (handler.released) return Unit
                // Removing the entry means a later run for the same id finds nothing and returns,
                // and a request that is no longer pending is left alone.
                val expired = handler.pendingRequests.remove(arg1 as RequestId) as RequestCallbacks? ?: return Unit
                Log.w("AmazonIAPHandler", "Amazon IAP: no purchase updates answer in 60000 ms for " + arg1 + "; ending its sweep")
                handler.finishSweep(expired.sweep)
                return Unit
            }
            4 -> return GarteNixService.runWithResult(arg0 as AdLoadCommand, arg1 as kotlin.jvm.internal.u_2)
            // The interface from establish is stored on the service and also returned, even when
            // establish gives null.
            5 -> { val vpnInterface = (arg0 as VpnService.Builder).establish(); (arg1 as GarteNixService).vpnInterface = vpnInterface; return vpnInterface }
            6 -> return Http2Connection.ReaderRunnable.c(arg0 as Http2Connection, arg1 as Http2Stream)
            7 -> return Http2Connection.ReaderRunnable.a(arg0 as Http2Connection, arg1 as kotlin.jvm.internal.y_2)
            else -> {
                // True when the camera supports the stream use case of every request
                val session = arg0 as CameraSession
                val characteristicsCompat = session.characteristicsCompat
                val requests = arg1 as List<*>
                // SCALER_AVAILABLE_STREAM_USE_CASES exists only from API 33, so older devices, a
                // null array and an empty array all give false. Example: supported {1, 3} with
                // requests using 1 and 3 gives true, adding a request using 2 gives false, and an
                // empty request list gives true.
                if (Build.VERSION.SDK_INT >= 33) {
                    val streamUseCases = characteristicsCompat.get(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES) as LongArray?
                    if (streamUseCases != null && streamUseCases.size != 0) {
                        val supported = HashSet<Long>()
                        for (useCase in streamUseCases) {
                            supported.add(useCase)
                        }
                        return requests.all { supported.contains((it as StreamRequest).useCase.value) }
                    }
                }
                return false
            }
        }
    }
}
