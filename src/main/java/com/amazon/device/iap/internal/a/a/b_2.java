/*
 * Turns the result or error of the auth code command into a UserProfileAccessResponse and hands it
 * to the a() object of the transaction. A non-empty authCodeForUserProfileAccess value gives
 * SUCCESSFUL and an empty one gives FAILED. Three service error codes give NOT_SUPPORTED and any
 * other error gives FAILED. Each response carries the transaction's request id from d().
 */
package com.amazon.device.iap.internal.a.a;

import text.Strings;

import android.os.RemoteException;

import com.amazon.device.iap.internal.model.UserProfileAccessResponseBuilder;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserProfileAccessResponse;

import error.CommandError;

import result.CommandResult;
import result.SuccessResult;

import java.util.Map;

/**
 * Handler that processes the result of the get auth code command.
 */
public class b_2 extends a_2
{
    private static final String c;
    private static final String d = "COMMAND_SERVICE_DEAD_OBJECT_EXCEPTION";
    private static final String e = "COMMAND_SERVICE_REMOTE_EXCEPTION";
    private static final String f = "UNHANDLED_EXCEPTION";

    static
    {
        c = "b";
    }

    public b_2(final com.amazon.device.iap.internal.a.c_2 operation)
    {
        // Sends the command at API version 2.0.
        super(operation, "2.0");
    }

    /**
     * Creates a failed response with the corresponding request id attached to
     * it.
     * 
     * @param requestId
     *            The request id of the original request.
     * @return The failed user profile access response.
     */
    private UserProfileAccessResponse a(final RequestId requestId)
    {
        // Used both for an empty auth code and for unrecognised error codes, and no auth code is
        // set on it.
        return new UserProfileAccessResponseBuilder().setRequestId(requestId)
                .setRequestStatus(UserProfileAccessResponse.RequestStatus.FAILED)
                .build();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean b(final CommandResult result) throws RemoteException
    {
        com.amazon.device.iap.internal.util.b_2.a(c, "onResult: result = " + result);

        // The cast assumes the result is a SuccessResult whose data is a string-keyed map, and any
        // other type throws ClassCastException.
        final Map<String, Object> data = (Map<String, Object>) ((SuccessResult) result).getData();
        // Only the keys are logged, the values hold the auth code
        com.amazon.device.iap.internal.util.b_2.a(c, "data: " + data.keySet());

        final String authCode = (String) data.get("authCodeForUserProfileAccess");

        final com.amazon.device.iap.internal.a.c_2 authCodeOperation = (com.amazon.device.iap.internal.a.c_2) j();

        // An empty code yields a FAILED response and a false return, while a present code yields
        // SUCCESSFUL and true.
        if (Strings.isEmpty(authCode))
        {
            authCodeOperation.a().a(a(authCodeOperation.d()));
            return false;
        }

        final UserProfileAccessResponse response = new UserProfileAccessResponseBuilder().setUserProfileAccessAuthCode(authCode)
                .setRequestId(authCodeOperation.d())
                .setRequestStatus(UserProfileAccessResponse.RequestStatus.SUCCESSFUL)
                .build();

        authCodeOperation.a().a(response);

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void c(final CommandError cause)
    {
        final com.amazon.device.iap.internal.a.c_2 authCodeOperation = (com.amazon.device.iap.internal.a.c_2) j();
        // Unhandled, dead-object and remote exceptions are reported as NOT_SUPPORTED, since the
        // log notes they may come from an older client; every other code gives FAILED.
        if (f.equals(cause.code) || d.equals(cause.code) || e.equals(cause.code))
        {
            com.amazon.device.iap.internal.util.b_2.a(c, "Exception, might be due to outdated/lower version client");
            authCodeOperation.a()
                    .a(new UserProfileAccessResponseBuilder().setRequestId(authCodeOperation.d())
                            .setRequestStatus(UserProfileAccessResponse.RequestStatus.NOT_SUPPORTED)
                            .build());
        }
        else
        {
            authCodeOperation.a().a(a(authCodeOperation.d()));
        }
    }
}
