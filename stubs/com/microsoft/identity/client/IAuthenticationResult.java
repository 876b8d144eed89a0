// Stand-in for MSAL's token result (see PublicClientApplication.java).
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    String getAccessToken();

    IAccount getAccount();

    String getTenantId();
}
