package com.amazon.device.iap.internal;

import android.app.Application;
import android.content.Context;

import environment.AppEnvironment;

/**
 * <p>
 * Singleton factory that creates the client once and hands out that same
 * instance afterwards.
 * </p>
 */
public final class b_2
{
    /* the one and only client */
    private static volatile e_2 c;

    private static b_2 a;

    private static final String b = b_2.class.getName();

    static
    {
        a = new b_2();
    }

    public static b_2 a()
    {
        return a;
    }

    /**
     * Get the client, creating it on the first call.
     * 
     * @param context
     *            The context
     * @return The client, either {@link com.amazon.device.iap.internal.a.d_2} or
     *         {@link com.amazon.device.iap.internal.c.e_2} depending on the application.
     */
    public e_2 a(final Context context)
    {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // client, and the second check under the lock stops two threads from each creating one.
        if (c == null)
        {
            synchronized (b_2.class)
            {
                if (c == null)
                {
                    // Only the first caller's context picks the client. Its application context
                    // must be an Application, or the cast throws.
                    if (AppEnvironment.matches((Application) context.getApplicationContext()))
                    {
                        c = new com.amazon.device.iap.internal.c.e_2();
                    }
                    else
                    {
                        c = new com.amazon.device.iap.internal.a.d_2();
                    }
                }
            }
        }

        return c;
    }

    private b_2()
    {
    }
}
