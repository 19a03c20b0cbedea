/*
 * Moves a running WorkManager job to the foreground on the main thread. It reads its four stored
 * values as an updater, the work's UUID, foreground info and a Context. It looks up the work spec
 * and fails if the spec is missing or finished. Under the processor's lock it moves the work's
 * entry between maps and starts a foreground service, then sends ACTION_NOTIFY to
 * SystemForegroundService.
 */
package app.vpn

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.impl.foreground.SystemForegroundService
import app.util2.guessDecimalSeparator
import com.amazon.device.iap.model.RequestId
import java.util.UUID

/**
 * Main-thread task: moves a WorkManager job to the foreground. Its Amazon kinds (0, user data;
 * 1, product data) moved to AmazonIapCallbackTask.
 */
class IapCallbackTask : () -> Any? {
    private val kind: Int
    private val target: Any?
    private val data: Any?
    private val key: Any?
    private val extra: Any?

    constructor(kind: Int, target: Any?, data: Any?, key: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
        this.data = data
        this.key = key
        this.extra = extra
    }

    /**
     * Every value of kind reaches the single else branch, so each instance is cast the same way; a
     * stored value of the wrong type throws ClassCastException.
     */
    override fun invoke(): Any? {
        when (kind) {
            else -> {
                // Moves the running work to the foreground and posts its notification.
                val updater = target as J2.p_2
                val id = data as UUID
                val foregroundInfo = key as z2.q_2
                val context = extra as Context
                val workSpecId = id.toString()
                val workSpec = updater.c.h(workSpecId)
                // Throws before any service is started or any intent is sent.
                if (workSpec == null || workSpec.b.isFinished) {
                    throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                }
                val processor = updater.b
                // Holds processor.k so the removal from g, the insertion into f and the lock setup
                // happen as one step for other code that locks on it.
                synchronized(processor.k) {
                    z2.A_2.e().f(A2.e_2.l, "Moving WorkSpec ($workSpecId) to the foreground")
                    // When g has no entry for this id, no foreground service is started here, but
                    // the notify intent below is still sent.
                    val wrapper = processor.g.remove(workSpecId) as A2.M_2?
                    if (wrapper != null) {
                        // Creates and acquires the lock only once, while processor.a is null, so
                        // later moves reuse it without acquiring it again.
                        if (processor.a == null) {
                            val lock = J2.l_2.a(processor.b, "ProcessorForegroundLck")
                            processor.a = lock
                            lock.acquire()
                        }
                        processor.f.put(workSpecId, wrapper)
                        val startIntent = H2.a_2.b(processor.b, J4.c1_2.a(wrapper.a), foregroundInfo)
                        processor.b.startForegroundService(startIntent)
                    }
                }
                // The pair built from the work spec supplies the KEY_WORKSPEC_ID and
                // KEY_GENERATION extras below.
                val generationalId = J4.c1_2.a(workSpec)
                val intent = Intent(context, SystemForegroundService::class.java)
                intent.setAction("ACTION_NOTIFY")
                intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.a)
                intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.b)
                intent.putExtra("KEY_NOTIFICATION", foregroundInfo.c)
                intent.putExtra("KEY_WORKSPEC_ID", generationalId.a)
                intent.putExtra("KEY_GENERATION", generationalId.b)
                context.startService(intent)
                // Returns null when the move succeeds.
                return null
            }
        }
        return Unit
    }
}
