package com.amazon.device.iap.internal.a.a;

import com.amazon.device.iap.internal.model.UserProfileAccessResponseBuilder;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserProfileAccessResponse;

/**
 * Command to get information the SDK needs to access user profile data.
 */
public class c_2 extends com.amazon.device.iap.internal.a.c_2 {
	
	public c_2(final RequestId requestId) {
        super(requestId);

        // Add a handler to process the GetAuthCode result.
        this.a(new b_2(this));
    }
	
	/**
     * On command processing success, the stored UserProfileAccessResponse
     * is passed on.
     */
    @Override
    public void b()
    {
        // Unlike c(), there is no fallback here; a null stored response is passed on as is.
        a((UserProfileAccessResponse) this.a().c());
    }

    /**
     * On command processing failure, the stored UserProfileAccessResponse is
     * passed on if present. If not, a FAILED response is created and passed
     * on instead.
     */
    @Override
    public void c()
    {
        final UserProfileAccessResponse response = (UserProfileAccessResponse) a().c();
        // The fallback keeps this command's request id so the caller can match the FAILED
        // response.
        a(response == null ? new UserProfileAccessResponseBuilder().setRequestId(this.d()).setRequestStatus(UserProfileAccessResponse.RequestStatus.FAILED).build() : response);
    }
}
