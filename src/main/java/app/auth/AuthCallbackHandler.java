package app.auth;

import android.content.Intent;
import android.net.Uri;

import app.time.ElapsedClock;

import com.linusu.flutter_web_auth_2.AuthenticationManagementActivity;

public interface AuthCallbackHandler {
    Intent getIntent();

    /**
     * Both methods take the management activity. handleRedirect receives the redirect URI, and
     * launchAuth receives the URL to open.
     */
    void handleRedirect(AuthenticationManagementActivity managementActivity, ElapsedClock lifecycleOwner, Uri redirectUrl, String target);

    void launchAuth(AuthenticationManagementActivity managementActivity, ElapsedClock lifecycleOwner, Uri url, String redirectUrl, String target);
}
