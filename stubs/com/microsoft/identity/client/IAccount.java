// Stand-in for MSAL's account (see PublicClientApplication.java).
package com.microsoft.identity.client;

public interface IAccount {
    String getId();

    String getUsername();

    String getAuthority();
}
