/*
 * Base for handlers of the modify_subscription_response command. The constructor passes that
 * command name, the given version and the parent's d() as a string to f_2. sendResponse builds
 * user data from the user id and marketplace, wraps it with the given status, and hands the
 * resulting ModifySubscriptionResponse to the parent's a().a(...). The subclass uses it for its
 * failure and no-receipt outcomes.
 */
package com.amazon.device.iap.internal.modifysubscriptionresponse;

import com.amazon.a.a.n.a.f_2;
import com.amazon.device.iap.internal.model.ModifySubscriptionResponseBuilder;
import com.amazon.device.iap.internal.model.UserDataBuilder;
import com.amazon.device.iap.model.ModifySubscriptionResponse;
import com.amazon.device.iap.model.UserData;

public abstract class ModifySubscriptionResponseBase extends f_2
{
    protected static final String COMMAND_NAME = "modify_subscription_response";

    public ModifySubscriptionResponseBase(final com.amazon.device.iap.internal.a.c_2 parentAction, final String version)
    {
        super(parentAction, COMMAND_NAME, version, parentAction.d().toString());
    }

    /**
     * Sends a modify subscription response with the given status, user data and no receipts.
     */
    public void sendResponse(final String userId, final String marketplace, final String requestId, final ModifySubscriptionResponse.RequestStatus requestStatus)
    {
        // The cast makes this method throw ClassCastException if j() returns anything other than
        // the command type.
        @SuppressWarnings("unchecked")
        final com.amazon.device.iap.internal.a.c_2 parentAction = (com.amazon.device.iap.internal.a.c_2)j();
        final UserData userData = new UserDataBuilder()
                                          .setUserId(userId)
                                          .setMarketplace(marketplace)
                                          .build();
        // The request id in the response comes from the parent's d(), not from the requestId
        // argument.
        final ModifySubscriptionResponse response = new ModifySubscriptionResponseBuilder()
                                                        .setRequestId(parentAction.d())
                                                        .setRequestStatus(requestStatus)
                                                        .setUserData(userData)
                                                        .setReceipts(null)
                                                        .build();
        // This is the same hand-off call that ModifySubscriptionResponseHandler makes on its
        // success path.
        parentAction.a().a(response);
    }
}
