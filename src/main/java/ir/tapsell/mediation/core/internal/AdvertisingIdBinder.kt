/*
 * Talks to a remote advertising ID service over a raw IBinder by building Parcels by hand. Each
 * call writes the interface token, transacts with a fixed code and rethrows any remote exception
 * through readException before it reads the reply. Both parcels are recycled in finally, even when
 * a call fails.
 */
package ir.tapsell.mediation.core.internal

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

internal class AdvertisingIdBinder(AdInfoIBinder: IBinder) : IInterface {
    private val binder: IBinder = AdInfoIBinder

    override fun asBinder(): IBinder = binder

    fun advertisingId(): String {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(INTERFACE_TOKEN)
            binder.transact(TRANSACTION_getAdvertisingIdInfo, data, reply, 0)
            reply.readException()
            // A null reply string is put into a template, so it comes back as the text "null", not
            // a Kotlin null.
            return "${reply.readString()}"
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    fun isLimitAdTrackingEnabled(): Boolean {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(INTERFACE_TOKEN)
            data.writeInt(1)
            binder.transact(TRANSACTION_isAdTrackingLimited, data, reply, 0)
            reply.readException()
            return reply.readInt() != 0
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    companion object {
        const val INTERFACE_TOKEN = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService"
        /**
         * The codes follow the remote interface's method order: the first call code, then the next
         * one.
         */
        private const val TRANSACTION_getAdvertisingIdInfo = IBinder.FIRST_CALL_TRANSACTION
        private const val TRANSACTION_isAdTrackingLimited = IBinder.FIRST_CALL_TRANSACTION + 1
    }
}
