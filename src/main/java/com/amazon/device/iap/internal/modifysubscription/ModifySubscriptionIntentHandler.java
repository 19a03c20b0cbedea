/*
 * Handles the result of a modify_subscription request. The constructor passes the SKU and the
 * proration mode name to a() under the keys sku and prorationMode. b(Result) then looks for an
 * Intent under modifySubscriptionIntent in the result map. When the key is present, a callback
 * posted for ExecutionThread.FOREGROUND starts that intent from the current or fallback activity.
 * When it is absent, b returns false and nothing is launched. Exceptions raised while starting the
 * activity go to MetricsHelper and b_2.b rather than out of the callback.
 */
package com.amazon.device.iap.internal.modifysubscription;

import inject.Inject;

import callback.ResultCallback;
import callback.ResultRegistry;
import callback.ResultRegistryImpl;

import activity.ActivityHolder;
import activity.ActivityHolderImpl;

import threading.ExecutionThread;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import com.amazon.a.a.n.a.f_2;
import com.amazon.device.iap.internal.util.MetricsHelper;
import com.amazon.device.iap.model.ProrationMode;

import result.MapResult;
import result.Result;

import java.util.Map;

public class ModifySubscriptionIntentHandler extends f_2
{
	private static final String logTag = "a";

    protected static final String COMMAND_NAME = "modify_subscription";
    
    /**
     * Both injected fields are cast to ResultRegistryImpl and ActivityHolderImpl in b(Result), so
     * any other implementation causes a ClassCastException there.
     */
    @Inject
    protected ResultRegistry resultRegistry;
    @Inject
    protected ActivityHolder activityHolder;
    
    protected final String sku;
    protected final ProrationMode prorationMode;

    public ModifySubscriptionIntentHandler(final com.amazon.device.iap.internal.a.c_2 parentAction,
                                final String version,
                                final String sku,
                                final ProrationMode prorationMode)
    {
        // parentAction.d() must be non-null here because toString() is called on it.
        super(parentAction, COMMAND_NAME, version, parentAction.d().toString());
        this.sku = sku;
        this.prorationMode = prorationMode;
        
        a("sku", sku);
        // prorationMode.name() makes a null proration mode throw NullPointerException during
        // construction.
        a("prorationMode", prorationMode.name());
    }
    
    public static String getRequestName(final ModifySubscriptionIntentHandler obj)
    {
        return obj.k();
    }
    
    public static String getLogTag()
    {
        return logTag;
    }
    
    @Override
    public boolean b(final Result result) throws RemoteException
    {
        // The cast assumes a MapResult; any other Result type throws ClassCastException.
        final Map<String, Object> data = ((MapResult)result).getData();
        com.amazon.device.iap.internal.util.b_2.a(logTag, "data: " + data);
        if (!data.containsKey("modifySubscriptionIntent"))
        {
        	com.amazon.device.iap.internal.util.b_2.b(logTag, "did not find intent");
            return false;
        }
        com.amazon.device.iap.internal.util.b_2.a(logTag, "found intent");
        
        // A value under this key that is not an Intent throws ClassCastException before anything
        // is posted.
        final Intent intent = (Intent)data.remove("modifySubscriptionIntent");

    	((ResultRegistryImpl)resultRegistry).post(new ResultCallback(ExecutionThread.FOREGROUND)
        {
            @Override
            public void execute()
            {
            	try
                {
            		Activity activity = ((ActivityHolderImpl)activityHolder).getActivity();
                	// If both getActivity() and getFallbackActivity() give null, startActivity
                	// throws NullPointerException, which the catch below handles.
                	if (activity == null)
                	{
                		activity = ((ActivityHolderImpl)activityHolder).getFallbackActivity();
                	}
                	
                	com.amazon.device.iap.internal.util.b_2.a(getLogTag(), "About to fire intent with activity " + activity);
                	activity.startActivity(intent);
                }
                catch (Exception e)
                {
                    MetricsHelper.submitExceptionMetrics(getRequestName(ModifySubscriptionIntentHandler.this), getLogTag() + ".onResult().execute()", e);
                    com.amazon.device.iap.internal.util.b_2.b(getLogTag(), "Exception when attempting to fire intent: " + e);
                }
            }
        });
        // True only means the intent was found; a launch failure inside the callback cannot change
        // this return value.
        return true;
    }
}
