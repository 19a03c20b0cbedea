/*
 * Serves three callback roles from one object, each casting the shared target to its own type. The
 * task-handle callbacks finish the AdLoader inside a PurchaseCallbackHandler. accept sends a
 * CredentialRequest to a credential service over Binder. onListen and onCancel set or clear an
 * EventForwarder on a StreamHost's StreamController and then refresh it. Calling a role that
 * doesn't match the target's type throws ClassCastException.
 */
package ad.bridge;

import android.os.Parcel;

import billing.PurchaseCallbackHandler;
import channel.EmitterImpl;
import channel.EventEmitter;
import channel.StreamListener;
import client.ServiceClient;
import credentials.StateOptions;
import credentials.StateRequest;
import events.EventForwarder;
import identity.CredentialClient;
import identity.CredentialService;
import identity.CredentialServiceProxy;
import identity.StatusCallback;
import measurement.TaskHandle;
import parcel.ParcelHelper;
import remote.ClientCall;
import request.CredentialRequest;
import streaming.StreamController;
import tasks.ResultHolder;

public final class EventChannelHandler implements TaskParams, ClientCall, StreamListener {

    public final Object target;

    public EventChannelHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onReady(TaskHandle handle) {
        PurchaseCallbackHandler handler = (PurchaseCallbackHandler) this.target;
        // On success the loader is finished and then its loading flag is cleared; on failure only
        // finish runs, so the loading flag is left as it was.
        AdLoader.finish((AdLoader) handler.loader);
        ((AdLoader) handler.loader).setLoading(false);
    }

    @Override
    public final void onFailed(TaskHandle handle, String message) {
        AdLoader.finish((AdLoader) ((PurchaseCallbackHandler) this.target).loader);
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        ResultHolder resultHolder = (ResultHolder) obj2;
        ServiceClient serviceClient = (CredentialClient) obj;
        StatusCallback statusCallback = new StatusCallback(resultHolder, 0);
        CredentialService service = (CredentialService) serviceClient.getServiceInterface();
        // The options and request are built fresh on each call, and the request's enabled flag is
        // forced to false after construction.
        StateOptions options = new StateOptions(-1, -1, 0, true);
        StateRequest stateRequest = new StateRequest(options, false);
        stateRequest.enabled = false;
        CredentialServiceProxy proxy = (CredentialServiceProxy) service;
        Parcel parcel = Parcel.obtain();
        // The interface token comes first, then the callback binder and the two parcelables in
        // this order, matching the layout the remote side reads; transaction code 9 picks the
        // remote method.
        parcel.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService");
        int marker = ParcelHelper.marker;
        parcel.writeStrongBinder(statusCallback);
        ParcelHelper.writeParcelable(parcel, (CredentialRequest) this.target);
        ParcelHelper.writeParcelable(parcel, stateRequest);
        proxy.transact(parcel, 9);
    }

    @Override
    public final void onCancel(Object obj) {
        ((StreamController) ((StreamHost) this.target).controller).listener = null;
        ((StreamController) ((StreamHost) this.target).controller).refresh();
    }

    @Override
    public final void onListen(Object obj, EventEmitter eventEmitter) {
        EventForwarder forwarder = new EventForwarder((EmitterImpl) eventEmitter);
        ((StreamController) ((StreamHost) this.target).controller).listener = forwarder;
        ((StreamController) ((StreamHost) this.target).controller).refresh();
    }
}
