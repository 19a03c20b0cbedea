package billing;

import app.flow.ReplyAdapter;
import app.util2.SniUtils;
import app.vpn.MultiLambda;

import android.hardware.camera2.CameraCaptureSession;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.PriorityQueue;

import org.json.JSONException;
import org.json.JSONObject;

import camera2.CaptureSessionOpener;
import camera2.SessionRegistry;

import cameraimpl.SurfaceHandle;

import channel.PigeonChannelCall;

import messaging.ApiCodec;
import messaging.ChannelMessenger;

import ad.bridge.QueuedEvent;
import ad.bridge.EventReporter;
import ad.bridge.EventFilter;
import ad.bridge.EventDispatcher;
import ad.bridge.SdkInstance;
import ad.bridge.DispatchTask;
import ad.bridge.SdkState;
import ad.bridge.ReportConfig;
import ad.bridge.RefHolder;
import ad.bridge.MainThread;
import ad.bridge.EventRecord;

public final class PurchaseCallbackHandler implements PurchasesUpdatedListener, callbacks.FutureResultCallback, remote.RemoteInvocation {
    public final Object delegate;

    public PurchaseCallbackHandler(Object obj) {
        this.delegate = obj;
    }

    public PurchaseCallbackHandler(CameraCaptureSession session, Handler handler) {
        if (Build.VERSION.SDK_INT >= 28) {
            this.delegate = new sessioncompat.CaptureSessionApi28(session, null);
            return;
        }
        this.delegate = new sessionbase.CaptureSessionLegacy(session, new RefHolder(handler));
    }

    public void processPurchases(ArrayList arrayList) {
        try {
            if (arrayList.isEmpty()) {
                EventReporter.onSendFailed((EventReporter) this.delegate);
                return;
            }
            PriorityQueue priorityQueue = new PriorityQueue();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                priorityQueue.add(new QueuedEvent((EventRecord) it.next()));
            }
            ArrayList arrayList2 = new ArrayList();
            for (QueuedEvent event = (QueuedEvent) priorityQueue.poll(); event != null; event = (QueuedEvent) priorityQueue.poll()) {
                EventReporter reporter = (EventReporter) this.delegate;
                SdkState state = SdkInstance.get();
                JSONObject payload;
                synchronized (event) {
                    payload = event.record.payload;
                }
                String key = payload.optString(StringFog.decrypt("", ""));
                String str = reporter.sessionId;
                EventFilter filter = key != null ? (EventFilter) state.filters().get(key) : null;
                if (filter == null || !filter.matches(str)) {
                    JSONObject current;
                    synchronized (event) {
                        current = event.record.payload;
                    }
                    // Fill in the configured token when the event does not carry one yet.
                    if (TextUtils.isEmpty(current.optString(StringFog.decrypt("", ""), null))) {
                        ReportConfig reportConfig = ((EventReporter) this.delegate).settings.reportConfig;
                        String token;
                        synchronized (reportConfig) {
                            token = reportConfig.token;
                        }
                        try {
                            JSONObject target;
                            synchronized (event) {
                                target = event.record.payload;
                            }
                            target.put(StringFog.decrypt("", ""), token);
                        } catch (JSONException unused) {
                        }
                    }
                    arrayList2.add(event);
                } else {
                    EventDispatcher dispatcher = ((EventReporter) this.delegate).dispatcher;
                    MainThread.handler().post(new DispatchTask(dispatcher, event.record));
                }
            }
            if (!arrayList2.isEmpty()) {
                RefHolder callback = new RefHolder(this);
                EventReporter.send((EventReporter) this.delegate, arrayList2, callback);
            }
        } catch (Exception e) {
            EventReporter.onSendFailed((EventReporter) this.delegate);
        }
    }

    @Override
    public void accept(Object obj, Object obj2) {
        tasks.ReviewListener taskCompletionSource = (tasks.ReviewListener) obj2;
        gmsclient.BaseClient client = (identity.IdentityCredentialClient) obj;
        identity.StatusListener statusListener = new identity.StatusListener(taskCompletionSource, 1);
        identity.IdentityCredentialService service = (identity.IdentityCredentialService) client.getService();
        requests.RequestOptions requestOptions = new requests.RequestOptions(-1, -1, 0, true);
        requests.CallOptions callOptions = new requests.CallOptions(requestOptions, false);
        callOptions.enabled = false;
        identity.IdentityCredentialServiceProxy proxy = (identity.IdentityCredentialServiceProxy) service;
        Parcel parcel = Parcel.obtain();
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
        captureSessionOpener.closeTracker.finish();
        SessionRegistry registry = captureSessionOpener.registry;
        // Release the sessions that were registered before this one.
        Iterator sessions = ((ArrayList) registry.getOpening()).iterator();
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
        synchronized (registry.lock) {
            ((LinkedHashSet) registry.opening).remove(captureSessionOpener);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        Void ignored = (Void) obj;
    }
}
