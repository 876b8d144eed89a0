// Stand-in for MSAL's callbacks (see PublicClientApplication.java).
package com.microsoft.identity.client;

public interface AuthenticationCallback extends SilentAuthenticationCallback {
    void onCancel();
}
