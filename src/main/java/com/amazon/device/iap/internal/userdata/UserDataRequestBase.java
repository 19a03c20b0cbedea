/*
 * Shared base for get_userId handlers: it passes that command name, a version and the parent's d()
 * as a string to f_2, and holds the null marketplace and country code constants that
 * UserDataResultHandler puts into UserData.
 */
package com.amazon.device.iap.internal.userdata;

import com.amazon.a.a.n.a.f_2;

abstract class UserDataRequestBase extends f_2
{
    protected static final String COMMAND_NAME = "get_userId";
    protected static final String marketplace = null;
    protected static final String countryCode = null;
        
    /**
     * Constructor.
     * 
     * @param parentAction
     * @param version
     */
    public UserDataRequestBase(com.amazon.device.iap.internal.a.c_2 parentAction, String version)
    {
        super(parentAction, COMMAND_NAME, version, parentAction.d().toString());
    }
}
