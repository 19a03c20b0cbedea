/*
 * Runs a ModifySubscriptionResponseHandler under one request id and forwards the stored
 * ModifySubscriptionResponse to a(...), together with a j.c_2 that carries a boolean flag.
 */
package com.amazon.device.iap.internal.modifysubscriptionresponse;

import com.amazon.device.iap.internal.model.ModifySubscriptionResponseBuilder;
import com.amazon.device.iap.model.ModifySubscriptionResponse;
import com.amazon.device.iap.model.RequestId;

public class ModifySubscriptionResponseCommand extends com.amazon.device.iap.internal.a.c_2
{
	public ModifySubscriptionResponseCommand(final RequestId requestId)
	{
		super(requestId);
		a(new ModifySubscriptionResponseHandler(this));
	}
	
	@Override
	public void b()
	{
		final ModifySubscriptionResponse response = (ModifySubscriptionResponse)a().c();
		// The flag is true only when the receipt list is non-empty; for example, one parsed
		// receipt gives true and an empty list gives false.
		final boolean wasModificationSuccessful = !response.getReceipts().isEmpty();
		
		a(response, new com.amazon.device.iap.internal.a.j.c_2(this, wasModificationSuccessful));	
	}
	
	@Override
	public void c()
	{
		ModifySubscriptionResponse response = (ModifySubscriptionResponse)a().c();
		// Unlike b(), this path accepts a missing response, replacing it with a FAILED one, and
		// always passes false.
		if (response == null)
		{
			response = new ModifySubscriptionResponseBuilder()
			               .setRequestId(d())
			               .setRequestStatus(ModifySubscriptionResponse.RequestStatus.FAILED)
			               .build();
		}
		
		a(response, new com.amazon.device.iap.internal.a.j.c_2(this, false));	
	}
}
