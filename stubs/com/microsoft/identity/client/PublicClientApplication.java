// Stand-in for MSAL (Microsoft's sign-in library): MSAL 4.10.0 is served, but it cannot sign in
// here (no login host, no browser). This plain single-account replacement keeps the signed-in
// account in the app's preferences. Signing in makes a local account whose user name comes from the
// system property "msal.username" (default me@outlook.com), and hands out an access token that
// names that user, which the Graph stand-in (stubs/standin/graph) accepts. Results arrive on the
// main thread, as MSAL's do.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

/**
 * Scopes, the activity and the authority argument are ignored and tokens never expire, unlike
 * MSAL.
 */
public class PublicClientApplication implements ISingleAccountPublicClientApplication {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final SharedPreferences store;
    private final String authority;

    private PublicClientApplication(Context context, String authority) {
        this.store = context.getSharedPreferences("msal_standin_account", Context.MODE_PRIVATE);
        this.authority = authority;
    }

    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
                                                                  ISingleAccountApplicationCreatedListener listener) {
        try (InputStream in = context.getResources().openRawResource(configFileResourceId)) {
            JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            if (!"SINGLE".equals(config.optString("account_mode"))) {
                MAIN.post(() -> listener.onError(new MsalClientException("invalid_parameter", "account_mode is not SINGLE")));
                return;
            }
            String tenant = "common";
            if (config.has("authorities")) {
                tenant = config.getJSONArray("authorities").getJSONObject(0).getJSONObject("audience").optString("tenant_id", tenant);
            }
            PublicClientApplication app = new PublicClientApplication(context, "https://login.microsoftonline.com/" + tenant);
            MAIN.post(() -> listener.onCreated(app));
        } catch (Exception e) {
            MAIN.post(() -> listener.onError(new MsalClientException("invalid_configuration", e.toString())));
        }
    }

    private IAccount current() {
        String user = store.getString("username", null);
        return user == null ? null : new Account(user, authority);
    }

    @Override
    public void getCurrentAccountAsync(CurrentAccountCallback callback) {
        IAccount account = current();
        // onAccountChanged is never called here, unlike MSAL, which reports a changed account
        // through it.
        MAIN.post(() -> callback.onAccountLoaded(account));
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        if (current() != null) {
            MAIN.post(() -> callback.onError(new MsalClientException("invalid_parameter", "An account is already signed in.")));
            return;
        }
        // MSAL would open an interactive sign-in with the hint prefilled; here the hint becomes
        // the account and onCancel never fires.
        String user = loginHint != null ? loginHint : System.getProperty("msal.username", "me@outlook.com");
        store.edit().putString("username", user).commit();
        IAccount account = current();
        MAIN.post(() -> callback.onSuccess(new Result(account)));
    }

    @Override
    public void signOut(SignOutCallback callback) {
        store.edit().remove("username").commit();
        MAIN.post(callback::onSignOut);
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, String authority, SilentAuthenticationCallback callback) {
        IAccount account = current();
        MAIN.post(() -> {
            if (account == null) {
                callback.onError(new MsalUiRequiredException("no_account_found", "No account is signed in."));
            } else {
                callback.onSuccess(new Result(account));
            }
        });
    }

    private static final class Account implements IAccount {
        private final String username, authority;

        Account(String username, String authority) {
            this.username = username;
            this.authority = authority;
        }

        @Override
        public String getId() { return UUID.nameUUIDFromBytes(username.getBytes(StandardCharsets.UTF_8)).toString(); }

        @Override
        public String getUsername() { return username; }

        @Override
        public String getAuthority() { return authority; }
    }

    private static final class Result implements IAuthenticationResult {
        private final IAccount account;

        Result(IAccount account) { this.account = account; }

        /** "standin." and the user name in URL-safe Base64: the Graph stand-in reads the user from it. */
        @Override
        public String getAccessToken() {
            return "standin." + Base64.encodeToString(account.getUsername().getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }

        @Override
        public IAccount getAccount() { return account; }

        @Override
        public String getTenantId() { return account.getAuthority().substring(account.getAuthority().lastIndexOf('/') + 1); }
    }
}
