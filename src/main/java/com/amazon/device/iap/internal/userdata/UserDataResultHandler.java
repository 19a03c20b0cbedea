/*
 * Converts a get_userId result map into a UserDataResponse for the parent command. An empty userId
 * yields a FAILED response and false. Otherwise the user data takes that id plus the base class's
 * null marketplace and country code, the id goes to the parent's a().b under the key userId, and a
 * SUCCESSFUL response is handed over with a true return.
 */
package com.amazon.device.iap.internal.userdata;

import android.os.RemoteException;

import com.amazon.device.iap.internal.model.UserDataBuilder;
import com.amazon.device.iap.internal.model.UserDataResponseBuilder;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import result.MapResult;
import result.Result;

import text.StringUtils;

import java.util.Map;

public final class UserDataResultHandler extends UserDataRequestBase
{
    private static final String logTag = "c";

    public UserDataResultHandler(com.amazon.device.iap.internal.a.c_2 parentAction)
    {
        super(parentAction, "1.0");
    }

    @Override
    public boolean b(final Result result) throws RemoteException
    {
        com.amazon.device.iap.internal.util.b_2.a(logTag, "onSuccessInternal: result = " + result);
        
        // The cast assumes a MapResult; any other Result type throws ClassCastException.
        final MapResult mapResult = (MapResult)result;
        final Map<String, Object> data = mapResult.getData();
        com.amazon.device.iap.internal.util.b_2.a(logTag, "data: " + data);
        
        // A non-String value under userId throws ClassCastException here.
        final String userId = (String)data.get("userId");
        
        if (StringUtils.isEmpty(userId))
        {
            // Response does not include a userId.
            // Return a failed UserDataResponse.
        	@SuppressWarnings("unchecked")
			final com.amazon.device.iap.internal.a.c_2 parentAction = (com.amazon.device.iap.internal.a.c_2)j();
        	
            final UserDataResponse response = new UserDataResponseBuilder()
                            .setRequestId(parentAction.d())
                            .setRequestStatus(UserDataResponse.RequestStatus.FAILED)
                            .build();
            parentAction.a().a( response );
            return false;
        }

        
        final UserData userData = new UserDataBuilder()
                .setUserId(userId)
                .setMarketplace(marketplace)
                .setCountryCode(countryCode)
                .build();
                
     	@SuppressWarnings("unchecked")
		final com.amazon.device.iap.internal.a.c_2 parentAction = (com.amazon.device.iap.internal.a.c_2)j();
    	
        final UserDataResponse response = new UserDataResponseBuilder()
                .setRequestId(parentAction.d())
                .setRequestStatus(UserDataResponse.RequestStatus.SUCCESSFUL)
                .setUserData(userData)
                .build();

        // Also store the current userId.
        parentAction.a().b("userId", userData.getUserId());
        
        parentAction.a().a( response );
        return true;
    }
}
