/*
 * Runs a user data request for one UserDataRequest: a d_2 built from this command gets a
 * UserDataResultHandler through b(...) and is then passed to a(...). Afterwards b() forwards the
 * stored UserDataResponse as it is, while c() substitutes a FAILED response carrying d() when none
 * is stored.
 */
package com.amazon.device.iap.internal.userdata;

import com.amazon.a.a.n.a.f_2;
import com.amazon.device.iap.internal.userdata.d_2;
import com.amazon.device.iap.internal.model.UserDataResponseBuilder;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataRequest;
import com.amazon.device.iap.model.UserDataResponse;

/**
 * Requests the user data and reports the resulting UserDataResponse.
 */
public final class GetUserDataCommand extends com.amazon.device.iap.internal.a.c_2
{
	/**
	 * Instantiate the GetUserDataCommand.
	 *  
	 * @param requestId
	 * @param userDataRequest
	 */
	public GetUserDataCommand(final RequestId requestId, final UserDataRequest userDataRequest)
	{
	    super(requestId);

		final f_2 getRequest = new d_2(this, userDataRequest);
		// The result handler is attached before the request goes to a(...), and both take this
		// command as parent.
		getRequest.b(new UserDataResultHandler(this));
		
		a( getRequest );
	}
	
	@Override
	public void b()
	{
	    final UserDataResponse response = (UserDataResponse)a().c();
	    // Unlike c(), this path does no null check, so whatever a().c() yields is passed on.
	    a(response);
	}

	@Override
	 public void c()
	{
        UserDataResponse response = (UserDataResponse)a().c();
        if (response == null)
        {
            response = new UserDataResponseBuilder()
                    .setRequestId(d())
                    .setRequestStatus(UserDataResponse.RequestStatus.FAILED)
                    .build();
        }
	    a(response);
	}
}
