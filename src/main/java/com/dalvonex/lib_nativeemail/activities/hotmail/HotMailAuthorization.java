/*
 * Runs an interactive Microsoft sign-in through MSAL in single-account mode, saves the signed-in
 * address as the default Hotmail account, and then opens the Hotmail inbox. onCreate builds the
 * MSAL app asynchronously from a raw config file. Its created callback calls loadAccount, which
 * signs out any cached account before signInOutlook starts the sign-in. The interactive callback
 * then writes the address row with DBFlow and either opens the inbox or closes this screen. The
 * shared fields mSingleAccountApp and mAccount link these callbacks. A separate silent-token path
 * fetches Graph messages and stores the JSON in the "Response" preferences that onCreate reads
 * back.
 */
package com.dalvonex.lib_nativeemail.activities.hotmail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.SilentAuthenticationCallback;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.utils.Utils;

import java.util.List;

import org.json.JSONObject;

public class HotMailAuthorization extends AppCompatActivity {
    CoordinatorLayout lytParent;
    Button getData, signIn, signOut;
    /**
     * Set only in the Graph success listener, to the token of the result that made the request.
     */
    private String ACCESS_TOKEN;
    public static String CLIENT_ID = "YOUR_CLIENT_ID";
    public static String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    private static final String TAG = HotMailAuthorization.class.getSimpleName();
    /** Intent extra: the address of the account to sign in. */
    public static final String LOGIN_HINT = "loginHint";

    private PublicClientApplication sampleApp;
    TextView hotmailLog;
    static final String AUTHORITY = "https://login.microsoftonline.com/common";
    LinearLayout loadingSpinner;
    public static String TENANT_ID = "YOUR_TENANT_ID";

    private Utils mUtils;
    private IMultipleAccountPublicClientApplication mMultipleAccountApp;
    private List<IAccount> accountList;
    /**
     * Stays null until the MSAL created callback runs, so loadAccount and signInOutlook quietly do
     * nothing if they are reached before that.
     */
    private ISingleAccountPublicClientApplication mSingleAccountApp;
    /**
     * Overwritten twice in one flow: first with the cached account in loadAccount, then with the
     * account returned by a successful sign-in.
     */
    private IAccount mAccount;
    Utils.TransparentProgressDialog pd;
    Utils objutil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotmail_authrize);
        lytParent = findViewById(R.id.lytParent);
        loadingSpinner = findViewById(R.id.loading_spinner);
        objutil = new Utils(this);
        // The spinner is shown for the whole asynchronous setup and sign-in, and the screen ends
        // by finishing rather than going back to an idle view.
        loadingSpinner.setVisibility(View.VISIBLE);
        // This is the same "Response" file and "credential" key that the Graph response is
        // written to in microsoftAuthentication.
        SharedPreferences settings = getSharedPreferences("Response", MODE_PRIVATE);
        String credentials = settings.getString("credential", null);
        if (credentials != null)
            hotmailLog.setText(credentials);

        initalizeUI();
        // The call returns at once. The single-account app is delivered later to onCreated, so the
        // sign-in chain can begin only there.
        PublicClientApplication.createSingleAccountPublicClientApplication(getApplicationContext(),
                R.raw.auth_config_single_account, new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(ISingleAccountPublicClientApplication application) {
                        mSingleAccountApp = application;
                        Log.i("LOGIN", mSingleAccountApp.toString());
                        loadAccount();
                    }

                    @Override
                    public void onError(MsalException exception) {
                        // Creation failure only shows a toast and logs, so the screen stays open
                        // and no sign-in is attempted.
                        Toast.makeText(HotMailAuthorization.this, "ee", Toast.LENGTH_SHORT).show();
                        displayError(exception);
                    }
                });

    }

    /**
     * Fetches every account known to the multiple-account app into accountList. The list arrives
     * asynchronously, so it is empty until onTaskCompleted runs.
     */
    private void loadAccounts() {
        if (mMultipleAccountApp == null) {
            return;
        }

        mMultipleAccountApp.getAccounts(new IPublicClientApplication.LoadAccountsCallback() {
            @Override
            public void onTaskCompleted(final List<IAccount> result) {
                HotMailAuthorization.this.accountList = result;

            }

            @Override
            public void onError(final MsalException exception) {
                displayError(exception);
            }
        });
    }

    /**
     * Asks MSAL for the cached current account. Every follow-up step happens inside the callback,
     * because the lookup is asynchronous.
     */
    private void loadAccount() {
        if (mSingleAccountApp == null) {
            return;
        }

        mSingleAccountApp.getCurrentAccountAsync(new ISingleAccountPublicClientApplication.CurrentAccountCallback() {
            @Override
            public void onAccountLoaded(@Nullable IAccount activeAccount) {
                // Start the interactive sign-in once the current account is known. MSAL refuses
                // a sign-in while an account is signed in, so that account is signed out first.
                mAccount = activeAccount;
                if (mAccount != null) {
                    mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
                        @Override
                        public void onSignOut() {
                            signInOutlook();
                        }

                        @Override
                        public void onError(@NonNull MsalException exception) {
                            // When sign-out fails the error is only logged, and signInOutlook is
                            // not called, so no sign-in starts.
                            displayError(exception);
                        }
                    });
                } else {
                    signInOutlook();
                }
                // This log runs right after signOut or signIn has only been started, before either
                // of them finishes.
                Log.i("LOGIN", "onAccountLoaded");

            }

            @Override
            public void onAccountChanged(@Nullable IAccount priorAccount, @Nullable IAccount currentAccount) {
                // A null current account means the cached account was removed since MSAL last saw
                // it, so the user is told they were signed out.
                if (currentAccount == null) {
                    showToastOnSignOut();
                    Log.i("LOGIN", "ONACCOUNTCHANGEDIF");
                }
                Log.i("LOGIN", "ONACCOUNTCHANGED");
            }

            @Override
            public void onError(@NonNull MsalException exception) {
                displayError(exception);
                Log.i("LOGIN", "ONERRor");
            }
        });
    }

    private void signInOutlook(){
        // These Microsoft Graph delegated permissions are asked for at sign-in, and the user must
        // consent to all of them together.
        final String[] SCOPES = {
                "user.read",
                "Mail.Read",
                "Mail.ReadBasic",
                "Mail.ReadWrite",
                "Mail.Send"
        };
        if (mSingleAccountApp == null) {
            Log.i("LOGIN","null");
            return;
        }

        // The opener's login hint names the account to sign in; none leaves the choice to the
        // user. The outcome arrives on the interactive callback, not here.
        mSingleAccountApp.signIn(this, getIntent().getStringExtra(LOGIN_HINT), SCOPES, getAuthInteractiveCallback());
    }

    protected void onPostResume() {
        super.onPostResume();

    }

    /**
     * Errors only go to the log under the "ERROR" tag. Nothing is shown to the user.
     */
    private void displayError(@NonNull final Exception exception) {
        Log.i("ERROR", exception.toString());
    }

    private void showToastOnSignOut() {
        // FlowManager.getContext returns the context DBFlow was set up with, so the toast does not
        // depend on this activity still being alive.
        Toast.makeText(FlowManager.getContext(), "Signed Out.", Toast.LENGTH_SHORT).show();
    }

    /**
     * On a silently acquired token, it requests the signed-in user's messages from Graph, using
     * the MSGRAPH_URL constant followed by "/me/messages".
     */
    private SilentAuthenticationCallback getAuthSilentCallback() {
        return new SilentAuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                Log.d(TAG, "Successfully authenticated");
                microsoftAuthentication(authenticationResult, Constant.MSGRAPH_URL + "/me/messages");
            }

            @Override
            public void onError(MsalException exception) {
                /* Failed to acquireToken */
                Log.d(TAG, "Authentication failed: " + exception.toString());
                // A silent failure is only logged. The screen is neither closed nor changed.
                displayError(exception);
                if (exception instanceof MsalClientException) {

                } else if (exception instanceof MsalServiceException) {

                } else if (exception instanceof MsalUiRequiredException) {

                }
            }
        };
    }

    private AuthenticationCallback getAuthInteractiveCallback() {
        return new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                Log.d(TAG, "Successfully authenticated");
             /* Update account */
                mAccount = authenticationResult.getAccount();

                Log.i("AccountInfo", mAccount.getAuthority());
                Log.i("AccountInfo", mAccount.getId());
                Log.i("AccountInfo", mAccount.getUsername());
                Log.i("AccountInfo", authenticationResult.getTenantId());


                // The new row is built already flagged as the default, with the type "Hotmail".
                HotmailAdr objadr = new HotmailAdr();
                objadr.setEmail(mAccount.getUsername());
                objadr.setUID(mAccount.getId());
                objadr.setEmailType("Hotmail");
                objadr.setDefault(true);

                // Removes any row already stored under this account id, so the save below does not
                // leave two rows for the same account.
                new Delete().from(HotmailAdr.class).where(HotmailAdr_Table.UID.eq(mAccount.getId())).execute();

                if (new Select().from(HotmailAdr.class).where(HotmailAdr_Table.UID.eq(mAccount.getId())).queryList().size() > 0) {

                    SQLite.update(HotmailAdr.class)
                            .set(HotmailAdr_Table.Default.eq(true))
                            .where(HotmailAdr_Table.UID.eq(mAccount.getId()))
                            .execute();
                } else {

                    // Clears the default flag on every stored address, so the row saved next,
                    // which carries Default true, ends up as the only default.
                    SQLite.update(HotmailAdr.class)
                            .set(HotmailAdr_Table.Default.eq(false))
                            .execute();
                    objadr.save();

                }


                // Only reached on success. Errors and cancel close this screen, back to the one
                // that opened it.
                startActivity(new Intent(HotMailAuthorization.this, HotmailInboxActivity.class));
                // Finishing removes this screen from the back stack, so pressing back in the inbox
                // does not come back to sign-in.
                finish();

            }

            @Override
            public void onError(MsalException exception) {
                /* Failed to acquireToken */
                Log.d(TAG, "Authentication failed: " + exception.toString());
                displayError(exception);
                if (exception instanceof MsalClientException) {

                } else if (exception instanceof MsalServiceException) {

                }
                // Any sign-in error closes the screen without a retry, and every exception type is
                // handled the same way.
                finish();
            }

            @Override
            public void onCancel() {
                /* User cancelled the authentication */
                Log.d(TAG, "User cancelled login.");
                finish();
            }
        };
    }

    /**
     * Sends the result's access token to MSGraphRequestWrapper for a request to strQueryUrl. The
     * outcome is handled only in the two listeners below.
     */
    private void microsoftAuthentication(final IAuthenticationResult authenticationResult, final String strQueryUrl) {

        /* Call MSGraph using Volley */
        MSGraphRequestWrapper.callGraphAPIUsingVolley(
                HotMailAuthorization.this,
                strQueryUrl,
                authenticationResult.getAccessToken(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        /* Successfully called MSGraph, store the response */

                        Log.d(TAG, "Response: " + response.toString());

                        // The JSON is saved as a string, replacing any earlier value. apply writes
                        // it in the background, and onCreate shows it the next time the screen
                        // opens.
                        SharedPreferences.Editor editor = getSharedPreferences("Response", MODE_PRIVATE).edit();
                        editor.putString("credential", response.toString()).apply();
                        // The token is kept only after the Graph call succeeds, so a failed
                        // request leaves the earlier value in place.
                        ACCESS_TOKEN = authenticationResult.getAccessToken();
                        Log.i("RESPONSESTRING", response.toString());
                        Log.i("ACCOUNT", authenticationResult.getAccount().getAuthority());

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A Volley failure is logged, and nothing is written to the preferences.
                        Log.d(TAG, "Error: " + error.toString());
                        displayError(error);
                    }
                });
    }

    private String[] getScopes() {
        return new String[]{
                "user.read,Mail.read"
        };
    }

    private void initalizeUI() {

    }

}
