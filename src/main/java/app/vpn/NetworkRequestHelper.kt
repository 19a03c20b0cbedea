/*
 * Holds either a ConnectivityManager or a lock object, depending on the constructor. The activity
 * constructor keeps the ConnectivityManager for release, which unbinds the process from any
 * network and unregisters a stored network callback. The class constructor keeps a lock object and
 * the class name, which getLogger uses to create a Logger lazily, once.
 */
package app.vpn

import android.net.ConnectivityManager
import android.util.Log
import com.google.android.gms.internal.play_billing.o_2
import com.gartenix.android.MainActivity
import java.util.logging.Logger
import sync.LoggerLock

class NetworkRequestHelper {

    /**
     * This is 0 for the activity form, or the given purpose otherwise.
     */
    val flag: Int
    val networkObject: Any
    // Logger name in the logger-holder form, network callback otherwise
    var callback: Any? = null
    // Cached Logger in the logger-holder form
    @Volatile var logger: Any? = null

    constructor(activity: MainActivity) {
        flag = 0
        networkObject = activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
    }

    constructor(activity: Class<*>, purpose: Int) {
        flag = purpose
        // The purpose picks the lock type, and networkObject later serves as the monitor in
        // getLogger.
        networkObject = if (purpose == 2) o_2() else LoggerLock()
        callback = activity.name
    }

    /**
     * Double-checked locking: the volatile field is read first without the lock, then checked
     * again inside it, so concurrent callers create at most one Logger.
     */
    fun getLogger(): Logger? {
        val instance = logger as Logger?
        if (instance == null) {
            synchronized(networkObject) {
                val newInstance = logger as Logger?
                if (newInstance == null) {
                    // callback must hold the class-name String, which only the class constructor
                    // sets.
                    val newInstance2 = Logger.getLogger(callback as String)
                    logger = newInstance2
                    return newInstance2
                }
                return newInstance
            }
        }
        return instance
    }

    fun release() {
        // The shared instance is cleared only if it is this object.
        if (sInstance === this) {
            sInstance = null
        }
        try {
            (networkObject as ConnectivityManager).bindProcessToNetwork(null)
            logger = null

            (callback as ConnectivityManager.NetworkCallback?)?.let { cb ->
                try {
                    (networkObject as ConnectivityManager).unregisterNetworkCallback(cb)
                } catch (e: Exception) {
                }
            }
            // The callback reference is cleared even if unregistering it threw, since that error
            // is swallowed above.
            callback = null
            Log.d(TAG, "Network access released")
        } catch (e: Exception) {
            Log.e(TAG, "Error releasing network access", e)
        }
    }

    companion object {
        private val TAG = "NetworkRequestHelper"
        @Volatile var sInstance: NetworkRequestHelper? = null
    }
}
