// Stand-in for MSAL's callbacks (see PublicClientApplication.java).
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface SilentAuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);
}
