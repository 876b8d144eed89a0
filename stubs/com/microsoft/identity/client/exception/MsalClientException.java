// Stand-in for MSAL's exceptions (see PublicClientApplication.java): an error raised on the device.
package com.microsoft.identity.client.exception;

public class MsalClientException extends MsalException {
    public MsalClientException(String errorCode, String message) { super(errorCode, message); }
}
