/*
 * Wraps a single delegate whose type depends on how the object is used. It is a credential query
 * for accept, a CaptureSessionOpener for onFailure, or a capture-session wrapper built by the
 * second constructor. accept sends the query to the identity credential service in one Binder
 * transaction, with a StatusListener tied to the task so the reply can complete it. onFailure
 * releases the surfaces of this opener and of the openers registered ahead of it, then removes
 * this opener from the registry's opening set.
 */
package billing;

import app.flow.ReplyAdapter;
import app.util2.SniUtils;
import app.vpn.MultiLambda;

import android.hardware.camera2.CameraCaptureSession;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import camera2.CaptureSessionOpener;
import camera2.SessionRegistry;

import cameraimpl.SurfaceHandle;

import channel.PigeonChannelCall;

import messaging.ApiCodec;
import messaging.ChannelMessenger;

import ad.bridge.RefHolder;

public final class PurchaseCallbackHandler implements PurchasesUpdatedListener, callbacks.FutureResultCallback, remote.RemoteInvocation {
    public final Object delegate;

    public PurchaseCallbackHandler(Object obj) {
        this.delegate = obj;
    }

    /**
     * On API 28 and above the session is wrapped in CaptureSessionApi28 with a null second
     * argument. Below that it goes to CaptureSessionLegacy with the handler held in a RefHolder.
     */
    public PurchaseCallbackHandler(CameraCaptureSession session, Handler handler) {
        if (Build.VERSION.SDK_INT >= 28) {
            this.delegate = new sessioncompat.CaptureSessionApi28(session, null);
            return;
        }
        this.delegate = new sessionbase.CaptureSessionLegacy(session, new RefHolder(handler));
    }

    @Override
    public void accept(Object obj, Object obj2) {
        // obj2 must be the task to complete and obj the connected client, otherwise the casts
        // throw ClassCastException.
        tasks.ReviewListener taskCompletionSource = (tasks.ReviewListener) obj2;
        gmsclient.BaseClient client = (identity.IdentityCredentialClient) obj;
        identity.StatusListener statusListener = new identity.StatusListener(taskCompletionSource, 1);
        identity.IdentityCredentialService service = (identity.IdentityCredentialService) client.getService();
        requests.RequestOptions requestOptions = new requests.RequestOptions(-1, -1, 0, true);
        requests.CallOptions callOptions = new requests.CallOptions(requestOptions, false);
        // The enabled flag is cleared after construction, before the options are written into the
        // parcel.
        callOptions.enabled = false;
        identity.IdentityCredentialServiceProxy proxy = (identity.IdentityCredentialServiceProxy) service;
        Parcel parcel = Parcel.obtain();
        // The parcel is written in a fixed order: interface token, listener binder, query, then
        // call options. The receiving side reads them in that order, so reordering these writes
        // breaks the call.
        parcel.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService");
        int marker = parcels.ParcelHelper.INIT;
        parcel.writeStrongBinder(statusListener);
        parcels.ParcelHelper.writeParcelable(parcel, (credentialrequest.CredentialQuery) this.delegate);
        parcels.ParcelHelper.writeParcelable(parcel, callOptions);
        proxy.transact(parcel, 6);
    }

    @Override
    public void onFailure(Throwable th) {
        CaptureSessionOpener captureSessionOpener = (CaptureSessionOpener) this.delegate;
        // Surfaces are released under the opener's lock and the list is then set to null, so a
        // later pass finds nothing to release twice.
        synchronized (captureSessionOpener.lock) {
            List list = captureSessionOpener.heldSurfaces;
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ((SurfaceHandle) it.next()).release();
                }
                captureSessionOpener.heldSurfaces = null;
            }
        }
        // The close tracker is finished only after the surfaces have been released.
        captureSessionOpener.closeTracker.finish();
        SessionRegistry registry = captureSessionOpener.registry;
        // Release the sessions that were registered before this one.
        Iterator sessions = ((ArrayList) registry.getOpening()).iterator();
        // The loop stops when it reaches this opener, so later openers are left alone; if this
        // opener is not in the list, every listed opener is released.
        while (sessions.hasNext()) {
            CaptureSessionOpener captureSessionOpener2 = (CaptureSessionOpener) sessions.next();
            if (captureSessionOpener2 == captureSessionOpener) {
                break;
            }
            synchronized (captureSessionOpener2.lock) {
                List list2 = captureSessionOpener2.heldSurfaces;
                if (list2 != null) {
                    Iterator it2 = list2.iterator();
                    while (it2.hasNext()) {
                        ((SurfaceHandle) it2.next()).release();
                    }
                    captureSessionOpener2.heldSurfaces = null;
                }
            }
            captureSessionOpener2.closeTracker.finish();
        }
        // Only this opener is removed, under the registry lock, and the earlier openers stay in
        // the opening set.
        synchronized (registry.lock) {
            ((LinkedHashSet) registry.opening).remove(captureSessionOpener);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The value is only cast, so an argument that is not a Void throws ClassCastException.
        Void ignored = (Void) obj;
    }
}
