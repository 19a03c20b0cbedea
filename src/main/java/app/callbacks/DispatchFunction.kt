/*
 * Bundles one-argument callbacks behind ErrorCallback, with the kind and two stored arguments
 * fixed at construction and the call's argument supplied when invoke runs. Three kinds start a
 * credential flow by launching HiddenActivity with a pending intent, and they post a fallback task
 * if the launch throws. Other kinds post an error task, store heartbeat data, hand ad load
 * handling to listener helpers, remove a posted handler callback or release a lock.
 */
package app.callbacks

import app.heartbeat.HeartBeatStorage
import android.app.PendingIntent
import android.content.Intent
import android.os.CancellationSignal
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import functions.AdLoadCommand
import functions.ErrorCallback
import com.yandex.mobile.ads.appopenad.AppOpenAd
import com.yandex.mobile.ads.flutter.appopenad.AppOpenAdLoadListener
import com.yandex.mobile.ads.flutter.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.flutter.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.rewarded.RewardedAd
import dispatchers.HandlerDispatcher
import errors.AdRequestError
import identity.InterstitialHolder
import java.io.IOException
import java.util.concurrent.Executor
import locks.LockWaiter
import locks.SimpleLock
import okhttp3.internal.cache.DiskLruCache
import publickey.AdLoaderHolder
import publickey.PublicKeyTask
import records.MetadataRecord
import results.ResultCallback
import signals.CancellationChecks
import signin.AdStateHolder
import tasks.IndexedRunnable

class DispatchFunction(
    val kind: Int,
    val arg0: Any?,
    val arg1: Any?,
) : ErrorCallback {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val reason = p1 as AdRequestError
                // The error from the call is wrapped with the stored callback into a task and run
                // on the stored executor rather than on the calling thread.
                val runnable = ErrorTask(arg1 as ResultCallback, reason, 0)
                (arg0 as Executor).execute(runnable); return Unit
            }

            1 -> {
                val result = p1 as com.google.android.gms.auth.api.identity.i_2
                CredentialProviderPlayServicesImpl.Companion; val signal = arg0 as CancellationSignal
                // A canceled signal skips the launch entirely, so no activity starts and nothing
                // is posted.
                if (!CancellationChecks.isCanceled(signal)) {
                    val holder = arg1 as AdStateHolder
                    val hidden = Intent(holder.context, HiddenActivity::class.java)
                    // Only the flow type string given here, the pending intent's source and the
                    // fallback task differ between kinds 1, 2 and 3.
                    HiddenActivityLauncher.prepareIntent(holder.receiver, hidden, "BEGIN_SIGN_IN")
                    hidden.putExtra("EXTRA_FLOW_PENDING_INTENT", result.b)
                    try {
                        holder.context.startActivity(hidden)
                    } catch (e: Exception) {
                        // The signal is checked again because it may have been canceled while the
                        // launch was attempted, and the fallback task is posted to the holder's
                        // executor only if it is still not canceled.
                        CredentialProviderPlayServicesImpl.Companion; if (!CancellationChecks.isCanceled(signal)) holder.executor().execute(IndexedRunnable(holder, 1))
                    }
                }
                return Unit
            }

            2 -> {
                val pendingIntent = p1 as PendingIntent
                CredentialProviderPlayServicesImpl.Companion; val signal = arg0 as CancellationSignal
                if (!CancellationChecks.isCanceled(signal)) {
                    val holder = arg1 as AdLoaderHolder
                    val hidden = Intent(holder.context, HiddenActivity::class.java)
                    HiddenActivityLauncher.prepareIntent(holder.receiver, hidden, "CREATE_PUBLIC_KEY_CREDENTIAL")
                    hidden.putExtra("EXTRA_FLOW_PENDING_INTENT", pendingIntent)
                    try {
                        holder.context.startActivity(hidden)
                    } catch (e: Exception) {
                        // As in kind 1, a failed launch posts a fallback task only if the signal
                        // is still not canceled, here a PublicKeyTask with index 0.
                        CredentialProviderPlayServicesImpl.Companion; if (!CancellationChecks.isCanceled(signal)) holder.executor.execute(PublicKeyTask(holder, 0))
                    }
                }
                return Unit
            }

            3 -> {
                val pendingIntent = p1 as PendingIntent
                CredentialProviderPlayServicesImpl.Companion; val signal = arg0 as CancellationSignal
                if (!CancellationChecks.isCanceled(signal)) {
                    val holder = arg1 as InterstitialHolder
                    val hidden = Intent(holder.context, HiddenActivity::class.java)
                    HiddenActivityLauncher.prepareIntent(holder.receiver, hidden, "SIGN_IN_INTENT")
                    hidden.putExtra("EXTRA_FLOW_PENDING_INTENT", pendingIntent)
                    try {
                        holder.context.startActivity(hidden)
                    } catch (e: Exception) {
                        // The fallback here is an IndexedRunnable with index 5.
                        CredentialProviderPlayServicesImpl.Companion; if (!CancellationChecks.isCanceled(signal)) holder.executor().execute(IndexedRunnable(holder, 5))
                    }
                }
                return Unit
            }

            4 -> {
                val data = p1 as MetadataRecord
                val storage = arg0 as HeartBeatStorage
                val key = arg1 as String
                // The key is written into the record under STORAGE_KEY before the record is stored
                // under that same key, and this kind returns null rather than Unit.
                data.put(HeartBeatStorage.STORAGE_KEY, key)
                storage.store(data, key)
                return null
            }

            5 -> {
                val command = p1 as AdLoadCommand
                // Kinds 5 to 7 return whatever the listener helper returns for the ad, the
                // listener and the command.
                return AppOpenAdLoadListener.a(arg0 as AppOpenAd, arg1 as AppOpenAdLoadListener, command)
            }

            6 -> {
                val command = p1 as AdLoadCommand
                return InterstitialAdLoadListener.a(arg0 as InterstitialAd, arg1 as InterstitialAdLoadListener, command)
            }

            7 -> {
                val command = p1 as AdLoadCommand
                return RewardedAdLoadListener.a(arg0 as RewardedAd, arg1 as RewardedAdLoadListener, command)
            }

            8 -> {
                val cause = p1 as Throwable
                (arg0 as HandlerDispatcher).handler.removeCallbacks(arg1 as com.unity3d.services.ads.a_2); return Unit
            }

            9 -> {
                val editor = arg1 as DiskLruCache.Editor
                val cause = p1 as IOException
                // Returns what the editor helper yields for the cache, the editor and the I/O
                // error.
                return DiskLruCache.Editor.a(arg0 as DiskLruCache, editor, cause)
            }

            else -> {
                (arg1 as LockWaiter); (arg0 as SimpleLock).release(null); return Unit
            }
        }
    }
}
