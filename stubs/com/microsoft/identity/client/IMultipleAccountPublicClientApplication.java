// Stand-in for MSAL's client application types (see PublicClientApplication.java).
package com.microsoft.identity.client;

public interface IMultipleAccountPublicClientApplication extends IPublicClientApplication {
    void getAccounts(LoadAccountsCallback callback);
}
