// Stand-in for MSAL's exceptions (see PublicClientApplication.java): no token without an
// interactive sign-in.
package com.microsoft.identity.client.exception;

public class MsalUiRequiredException extends MsalException {
    public MsalUiRequiredException(String errorCode, String message) { super(errorCode, message); }
}
