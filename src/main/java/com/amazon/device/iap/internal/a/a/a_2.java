/*
 * Base for requests that send the get_auth_code_for_user_profile command, passing the transaction,
 * API version and the transaction's d() as a string.
 */
package com.amazon.device.iap.internal.a.a;

import com.amazon.a.a.n.a.f_2;

/**
 * The request that asks for the auth code
 */
abstract class a_2 extends f_2
{
    protected static final String b = "get_auth_code_for_user_profile";

    public a_2(final com.amazon.device.iap.internal.a.c_2 radioTransaction,
            final String apiVersion)
    {
        super(radioTransaction, b, apiVersion, radioTransaction
                .d()
                .toString());
    }
}
