/*
 * Lets one target object receive billing responses, image-availability events, a data-resolver
 * request, pager updates and task successes by casting the target to whatever type each callback
 * needs. Each billing response is converted by BillingResultMapper and passed to
 * ResultDispatcher.deliver with the target as the ResultCallback. Only onSuccess reads kind, which
 * picks one of three credential handlers. An instance is built for one use, so its target must
 * match the callback that is actually invoked, or the cast throws ClassCastException.
 */
package billing;

import cameracore.CameraStateSource;
import cameracore.ImageFrame;

import cameraimpl.ImageAvailableListener;
import cameraimpl.ImageSource;

import app.util2.CameraLog;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.yandex.div.core.view2.divs.widgets.DivPagerView;
import com.yandex.div.internal.widget.indicator.PagerIndicatorView;

import app.callback.ResultCallback;

import channel.AdRequestTask;

import zsl.ZslControl;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Routes several listener interfaces to a single target object; {@code kind} selects the behaviour
 * where one callback serves more than one use.
 */
public final class CallbackAdapter implements PurchasesResponseListener, AcknowledgePurchaseResponseListener, ConsumeResponseListener, AlternativeBillingOnlyInformationDialogListener, AlternativeBillingOnlyAvailabilityListener, concurrent.DataResolver, ImageAvailableListener, DivPagerView.OnItemsUpdatedCallback, tasks.SuccessListener {

    /**
     * Only onSuccess reads this: 10 selects the clear-state handler, 11 the create handler, and
     * any other value the get handler.
     */
    public final int kind;
    public final Object target;

    /**
     * Both values are stored as given, and nothing checks that the target matches the kind.
     */
    public CallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    // Pager items were updated.
    public void a() {
        // The target must be a PagerIndicatorView, which is handed to its static update method.
        PagerIndicatorView.a((PagerIndicatorView) this.target);
    }

    @Override
    public void onImageAvailable(ImageSource imageSource) {
        // This path requires the target to be a ZslControl whose imageSink is an AdRequestTask.
        ZslControl zslControl = (ZslControl) this.target;
        try {
            ImageFrame acquireLatestImage = imageSource.acquireLatestImage();
            // A null frame is skipped, so nothing is submitted when no image was returned.
            if (acquireLatestImage != null) {
                ((AdRequestTask) zslControl.imageSink).submit(acquireLatestImage);
            }
        } catch (IllegalStateException e) {
            // The IllegalStateException is logged and swallowed, so this callback never rethrows
            // it.
            CameraLog.log("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
        }
    }

    @Override
    public Object fetchData(concurrent.ResultCompleter resultCompleter) {
        // The work runs as a task on the camera state source's executor and is completed through
        // resultCompleter inside that task. The returned string is a fixed description, not the
        // data.
        CameraStateSource cameraStateSource = (CameraStateSource) this.target;
        ((Executor) cameraStateSource.executor).execute(new com.unity3d.services.ads.a_2(26, cameraStateSource, resultCompleter));
        return "FetchData for CameraAvailability";
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        ResultDispatcher.deliver(BillingResultMapper.fromBillingResult(billingResult), (ResultCallback) this.target);
    }

    @Override
    public void onAlternativeBillingOnlyAvailabilityResponse(BillingResult billingResult) {
        ResultDispatcher.deliver(BillingResultMapper.fromBillingResult(billingResult), (ResultCallback) this.target);
    }

    @Override
    public void onAlternativeBillingOnlyInformationDialogResponse(BillingResult billingResult) {
        ResultDispatcher.deliver(BillingResultMapper.fromBillingResult(billingResult), (ResultCallback) this.target);
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String str) {
        // The purchase token str is ignored, and only the converted result is delivered.
        ResultDispatcher.deliver(BillingResultMapper.fromBillingResult(billingResult), (ResultCallback) this.target);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // The result and the purchase list are both converted and then paired in one
        // PurchasesResult.
        ResultDispatcher.deliver(new PurchasesResult(BillingResultMapper.fromBillingResult(billingResult), BillingResultMapper.fromPurchaseList(list)), (ResultCallback) this.target);
    }

    @Override
    public void onSuccess(Object obj) {
        // The default branch covers every kind other than 10 and 11, including 0.
        switch (this.kind) {
            case 10:
                CredentialProviderPlayServicesImpl.$r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc((credentials.ClearStateHandler) this.target, obj);
                return;
            case 11:
                CredentialProviderPlayServicesImpl.$r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8((credentials.CreateResultHandler) this.target, obj);
                return;
            default:
                CredentialProviderPlayServicesImpl.$r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y((credentials.GetResultHandler) this.target, obj);
                return;
        }
    }
}
