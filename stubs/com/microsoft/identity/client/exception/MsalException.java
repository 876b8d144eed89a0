// Stand-in for MSAL's exceptions (see PublicClientApplication.java).
package com.microsoft.identity.client.exception;

/**
 * Unlike MSAL's, has no getErrorCode() accessor.
 */
public class MsalException extends Exception {
    private final String errorCode;

    public MsalException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + ": " + errorCode + ": " + getMessage(); }
}
