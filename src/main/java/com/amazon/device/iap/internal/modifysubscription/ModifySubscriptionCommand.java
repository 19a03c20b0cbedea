/*
 * Builds a subscription-change command around a version 2.0 intent handler for one SKU and
 * proration mode. On the c() path it reports whichever ModifySubscriptionResponse a().c() yields,
 * and it substitutes a FAILED response carrying d() when that value is null. The b() override does
 * nothing.
 */
package com.amazon.device.iap.internal.modifysubscription;

import com.amazon.device.iap.internal.model.ModifySubscriptionResponseBuilder;
import com.amazon.device.iap.model.ModifySubscriptionResponse;
import com.amazon.device.iap.model.ProrationMode;
import com.amazon.device.iap.model.RequestId;

public class ModifySubscriptionCommand extends com.amazon.device.iap.internal.a.c_2
{
    public ModifySubscriptionCommand(final RequestId requestId,
            					 final String sku,
            					 final ProrationMode prorationMode)
    {
        super(requestId);
        // The handler gets this command as its parent, and its constructor calls d().toString() on
        // it, so super(requestId) must already have run.
        a(new ModifySubscriptionIntentHandlerV2(this, sku, prorationMode));
    }

    @Override
    public void b()
    {
    }

    @Override
    public void c()
    {
        ModifySubscriptionResponse response = (ModifySubscriptionResponse)a().c();
        // A null stored response is replaced, so this path never passes null to a(...).
        if (response == null)
        {
            response = new ModifySubscriptionResponseBuilder()
                                   .setRequestId(d())
                                   .setRequestStatus(ModifySubscriptionResponse.RequestStatus.FAILED)
                                   .build();
        }
        this.a(response);
    }
}
