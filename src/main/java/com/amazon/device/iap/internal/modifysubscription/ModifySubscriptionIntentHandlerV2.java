/*
 * Fixes the version passed to ModifySubscriptionIntentHandler at "2.0" and leaves the parent
 * action, SKU and proration mode to the caller.
 */
package com.amazon.device.iap.internal.modifysubscription;

import com.amazon.device.iap.model.ProrationMode;

public class ModifySubscriptionIntentHandlerV2 extends ModifySubscriptionIntentHandler
{
	public ModifySubscriptionIntentHandlerV2(final com.amazon.device.iap.internal.a.c_2 parentAction, 
									final String sku,
									final ProrationMode prorationMode)
	{
		super(parentAction, "2.0", sku, prorationMode);
	}
}
