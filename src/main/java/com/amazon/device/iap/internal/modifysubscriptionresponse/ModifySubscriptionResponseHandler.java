/*
 * Turns a modify_subscription_response result map into a ModifySubscriptionResponse for the parent
 * command. It reads userId, marketplace and the receipts JSON from the map and requestId from b(),
 * then parses the receipts with util.c_2.a. Three outcomes follow: FAILED when parsing throws, the
 * status named by the map's requestStatus when the receipt list is null or empty, or SUCCESSFUL
 * with the receipts. Only the last returns true.
 */
package com.amazon.device.iap.internal.modifysubscriptionresponse;

import android.os.RemoteException;

import com.amazon.device.iap.internal.model.ModifySubscriptionResponseBuilder;
import com.amazon.device.iap.internal.model.UserDataBuilder;
import com.amazon.device.iap.model.ModifySubscriptionResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import result.MapResult;
import result.Result;

import java.util.List;
import java.util.Map;

public class ModifySubscriptionResponseHandler extends ModifySubscriptionResponseBase
{
    private static final String logTag = "c";

    public ModifySubscriptionResponseHandler(final com.amazon.device.iap.internal.a.c_2 parentAction)
    {
        super(parentAction, "2.0");
    }

    @Override
    public boolean b(final Result result) throws RemoteException
    {
        final Map<String, Object> data = ((MapResult)result).getData();
        com.amazon.device.iap.internal.util.b_2.a(logTag, "data: " + data);

        // requestId comes from b() rather than the result data and only feeds the receipt parser;
        // every response built here uses the parent's d() instead.
        final String requestId = (String)b().get("requestId");
        final String userId = (String)data.get("userId");
        final String marketplace = (String)data.get("marketplace");
        final String receiptsJson = (String)data.get("receipts");

        List<Receipt> receipts;

        try
        {
            receipts = com.amazon.device.iap.internal.util.c_2.a(userId,receiptsJson, requestId);
        }
        catch (final Throwable ex)
        {
            sendResponse(userId, marketplace, requestId, ModifySubscriptionResponse.RequestStatus.FAILED);
            return false;
        }

        // A null list and an empty list are treated alike, so a result with no receipts never gets
        // SUCCESSFUL from this branch, only what safeValueOf makes of requestStatus.
        if (receipts == null || receipts.isEmpty())
        {
            sendResponse(userId, marketplace, requestId, ModifySubscriptionResponse.RequestStatus.safeValueOf((String)data.get("requestStatus")));
            return false;
        }

        @SuppressWarnings("unchecked")
        final com.amazon.device.iap.internal.a.c_2 parentAction = (com.amazon.device.iap.internal.a.c_2)j();
        final UserData userData = new UserDataBuilder()
                                      .setUserId(userId)
                                      .setMarketplace(marketplace)
                                      .build();
        final ModifySubscriptionResponse response = new ModifySubscriptionResponseBuilder()
                                                        .setRequestId(parentAction.d())
                                                        .setRequestStatus(ModifySubscriptionResponse.RequestStatus.SUCCESSFUL)
                                                        .setUserData(userData)
                                                        .setReceipts(receipts)
                                                        .build();
        // Both earlier branches have already sent a response through sendResponse before returning
        // false, so each call sends exactly one.
        parentAction.a().a(response);
        return true;
    }
}
