/*
 * Shows the mail list of the default Hotmail account stored in the local database, signing in
 * through MSAL and pulling folders, messages and attachments from Microsoft Graph with Volley.
 * onCreate builds the single-account MSAL app, and its callback runs loadMail, which reads the
 * default HotmailAdr row and has loadAccount fetch a silent token. The token callback calls
 * getMessagesFromDB, which shows cached rows, rebuilds the drawer from stored folders and calls
 * FetchLable; that saves the folder list and starts GetEmailsTask for the first page. The fetch
 * tasks parse each page into Message_Hotmail rows, upsert them by message_id and add them to
 * messageList, the list handed to the adapter. pageToken carries the next-page link between
 * fetches, and isFetching keeps a new fetch from starting while one runs; search, deletion through
 * an action mode and sign-out build on these same pieces.
 */
package com.dalvonex.lib_nativeemail.activities.hotmail;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivenia.ads_module.AdHelper;
import com.brivenia.analytics.TrackEvents;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.selrivio.ads_module.billing.helper.BillingHelp;
import com.selrivio.ads_module.debug.DebugActivity;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.graph.models.User;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.SilentAuthenticationCallback;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.HomeActivity;
import com.dalvonex.lib_nativeemail.activities.ManageAccountsActivity;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.models.Attachment;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.models.Label_Hotmail;
import com.dalvonex.lib_nativeemail.models.Label_Hotmail_Table;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail_Table;
import com.dalvonex.lib_nativeemail.navigation.MenuItemNew;
import com.dalvonex.lib_nativeemail.navigation.NavItem;
import com.dalvonex.lib_nativeemail.utils.EndlessRecyclerViewScrollListener;
import com.dalvonex.lib_nativeemail.utils.NavItemAdaptor;
import com.dalvonex.lib_nativeemail.utils.Utils;
import com.dalvonex.lib_nativeemail.utils.common.UtilsApp;
import com.dalvonex.lib_nativeemail.utils.hotmail.MessagesAdapterHotmal;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one account's mail list. It is its own listener for the message adapter's row, icon
 * and long-press callbacks and for the drawer adapter's item taps, so those events come back to
 * onMessageRowClicked, onIconClicked, onRowLongClicked and onmenuClicked in this class.
 */
public class HotmailInboxActivity extends AppCompatActivity implements MessagesAdapterHotmal.MessagesAdapterHotmalListener, NavItemAdaptor.NavAdapterListener {
    private static final String TAG = HotmailInboxActivity.class.getSimpleName();
    RecyclerView listMessages;
    SwipeRefreshLayout refreshMessages;
    CoordinatorLayout lytParent;
    boolean isLoadMore = false;
    List<User> users = null;
    String pageToken = null;
    MessagesAdapterHotmal messagesAdapter;
    /**
     * Set from the default account row in loadMail. currentEmail scopes every folder and message
     * query, and both values are handed to the compose and detail screens; currentUID also picks
     * the rows deleted on sign-out.
     */
    public String currentUID = "";
    public String currentEmail = "";
    private ActionModeCallback actionModeCallback;
    private ActionMode actionMode;
    /**
     * The list given to the adapter. getMessagesFromDB empties and refills it from the database, a
     * clear GetEmailsTask inserts new messages at its head, paging appends to its tail, and a
     * clear search replaces its contents.
     */
    List<Message_Hotmail> messageList;
    List<String> usersList;
    /**
     * Endless-scroll helper whose onLoadMore only records the page number on the account row; both
     * fetch tasks call resetState after a clear load so its page counting starts over.
     */
    EndlessRecyclerViewScrollListener Scrolllistener;
    private NavItemAdaptor navAdapter;
    private RecyclerView mailRecyclerView;
    private DrawerLayout drawerLayout;
    private RecyclerView navRecyclerview;
    NavigationView navigationView;
    String nextLinkTest;
    /**
     * Id of the account's folder named "Inbox". It comes from the stored folders in
     * getMessagesFromDB and LoadFromDB or from FetchLable's reply, and fills the folder URL and
     * the cache filter whenever SelectedLable is empty.
     */
    public String DefaultLabelID = "";
    /**
     * Text of the last submitted search; GetEmailsTaskSearch URL-encodes it into the $Search query
     * when it starts a new search.
     */
    public String SearchQry = "";
    /**
     * True while the search view is attached. It routes getMessagesFromDB and scroll paging to
     * GetEmailsTaskSearch instead of the folder fetch.
     */
    public boolean customsearch = false;
    /**
     * Drawer entries, rebuilt by AddMenu. The first is always "All Inbox" with label id "0"; the
     * rest mirror LabelList one to one in its sorted order.
     */
    List<NavItem> navMenu;
    /**
     * Graph folder id chosen in the drawer. The empty string means the "All Inbox" view, which
     * shows the folder stored as DefaultLabelID.
     */
    String SelectedLable = "";
    LinearLayout privacyPolicy;
    LinearLayout versionLabel;
    LinearLayout helpFeedback;
    LinearLayout logoutLabel;
    LinearLayout loadingSpinner;
    TextView icon_text;
    Utils mUtils;
    /**
     * Token from the last silent sign-in, empty until then. It is passed to the compose and detail
     * screens and sent by FetchAttachment and DeleteEmail, while CallJsonRequest and the fetch
     * tasks read the token from authResult instead.
     */
    String AccessToken;
    /**
     * Folder rows of the current email. getMessagesFromDB and LoadFromDB load it from the
     * database, FetchLable replaces it from the network, and AddMenu sorts it before building the
     * drawer.
     */
    List<Label_Hotmail> LabelList;
    /**
     * Set by the fetch tasks in doInBackground and cleared in onPostExecute, in onCancelled and,
     * for a queued search, by its reply or error. Refresh, scroll paging and FetchLable start no
     * new fetch while it is true.
     */
    boolean isFetching = false;
    MenuItem searchItem;
    Toolbar toolbar;
    ExtendedFloatingActionButton fabCompose;
    LinearLayout goAdsFree;
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;
    static final String[] SCOPES = Constant.SCOPES;
    TextView currentEmailTextView;
    AppCompatTextView mtxtresponse;
    ArrayAdapter<String> catAdapter;
    Spinner spinner;

    TextView txtCurrentName;
    TextView currentUIDTextView;
    /**
     * Null until the MSAL creation callback in onCreate. loadAccount and the logout confirmation
     * both return early while it is null.
     */
    private ISingleAccountPublicClientApplication mSingleAccountApp;
    private IAccount mAccount;
    /**
     * Result of the silent token request. loadMail starts sign-in only while it is null;
     * FetchLable, CallJsonRequest and both fetch tasks take the token and the account's username
     * and id from it, so they expect it to be set.
     */
    private IAuthenticationResult authResult;
    private PublicClientApplication sampleApp;
    private IAuthenticationResult thisAuthenticationResult = null;
    private int pageNo = 1;
    private int previousTotal = 0;
    private boolean loading = true;
    private int totalPages = 3;
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Binds the views and builds the lists, then asks MSAL for the single-account app configured
     * by R.raw.auth_config_single_account. Nothing loads until onCreated stores the app and calls
     * loadMail; a creation error is only logged, so the screen keeps its views with no data and
     * nothing retries.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotmail);
        PDFBoxResourceLoader.init(getApplicationContext());
        if (AdHelper.DEBUG) {
            View viewId = findViewById(R.id.is_debug);
            if (viewId != null) {
                viewId.setVisibility(View.GONE);
                findViewById(R.id.is_debug).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(HotmailInboxActivity.this, DebugActivity.class));
                    }
                });
            }
        }
        helpFeedback = findViewById(R.id.loadfeedbacklabel);
        logoutLabel = findViewById(R.id.logoutlable);
        versionLabel = findViewById(R.id.versionlabel);
        privacyPolicy = findViewById(R.id.privacylabel);
        // messageList must exist before initViews, which hands it to the adapter constructor, and
        // LabelList before any AddMenu call.
        messageList = new ArrayList<>();
        LabelList = new ArrayList<>();
        AccessToken = "";
        mUtils = new Utils(this);
        txtCurrentName = findViewById(R.id.txtCurrentName);
        icon_text = findViewById(R.id.icon_text);
        loadingSpinner = findViewById(R.id.loading_spinner);
        initViews();
        usersList = new ArrayList<>();
        nextLinkTest = Constant.MSGRAPH_URL + "/me/messages";
        // A fresh instance always finds the app null here, so the MSAL app is created once per
        // activity instance.
        if (mSingleAccountApp == null) {
            PublicClientApplication.createSingleAccountPublicClientApplication(getApplicationContext(),
                    R.raw.auth_config_single_account, new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {

                        @Override
                        public void onCreated(ISingleAccountPublicClientApplication application) {
                            mSingleAccountApp = application;
                            loadMail();
                        }

                        @Override
                        public void onError(MsalException exception) {
                            Log.i("hotmailerror", exception.toString());
                        }
                    });
        }
    }

    /**
     * Finds the first HotmailAdr row with EmailType "Hotmail" and Default true. With one, it fills
     * the drawer header, clears the selected flag of that email's stored folders, and then either
     * signs in or shows cached mail. With none, it opens WelComeActivity and finishes this
     * activity.
     */
    private void loadMail() {
        loadingSpinner.setVisibility(View.VISIBLE);
        List<HotmailAdr> hotmailAdrList = new Select().from(HotmailAdr.class)
                .where(HotmailAdr_Table.EmailType.eq("Hotmail")
                ).and(HotmailAdr_Table.Default.eq(true)
                ).queryList();
        if (hotmailAdrList.size() > 0) {
            currentEmail = hotmailAdrList.get(0).getEmail();
            currentUID = hotmailAdrList.get(0).getUID();
            DefaultLabelID = "";
            txtCurrentName.setText(currentEmail);
            // The round icon shows the first character upper-cased under English rules, so an
            // address starting with "m" shows "M"; substring(0, 1) needs a non-empty stored
            // address.
            icon_text.setText(currentEmail.substring(0, 1).toUpperCase(Locale.ENGLISH));
            SQLite.update(Label_Hotmail.class)
                    .set(Label_Hotmail_Table.selected.eq(false))
                    .where(Label_Hotmail_Table.Email.eq(currentEmail))
                    .execute();
            // Online, sign-in starts only while no token is held yet. Offline, only cached rows
            // are shown, no sign-in is attempted, and the fetch tasks later find authResult null
            // and request nothing.
            if (mUtils.isDeviceOnline()) {
                if(authResult == null) {
                    loadAccount();
                }
            } else {
                getMessagesFromDB();
            }
        } else {
            this.startActivity(new Intent(this, WelComeActivity.class));
            finish();
        }
    }

    /**
     * Does nothing before the MSAL app exists. When the default account is signed in, a silent
     * token request follows whose callback continues loading; otherwise HotMailAuthorization signs
     * the default account in. onAccountChanged and onError only log.
     */
    private void loadAccount() {
        if(mSingleAccountApp == null) {
            return;
        }
        mSingleAccountApp.getCurrentAccountAsync(new ISingleAccountPublicClientApplication.CurrentAccountCallback() {
            @Override
            public void onAccountLoaded(@Nullable IAccount activeAccount) {
                mAccount = activeAccount;
                // MSAL holds one account: another one, or none, is signed in as the default first.
                if (mAccount == null || !currentEmail.equals(mAccount.getUsername())) {
                    // The stored address goes along as LOGIN_HINT, and this activity finishes
                    // rather than waiting for a result.
                    startActivity(new Intent(HotmailInboxActivity.this, HotMailAuthorization.class)
                            .putExtra(HotMailAuthorization.LOGIN_HINT, currentEmail));
                    finish();
                } else {
                    // The scopes are written out here rather than taken from SCOPES, and the token
                    // is requested for the cached account's own authority; getAuthSilentCallback
                    // handles the outcome.
                    mSingleAccountApp.acquireTokenSilentAsync(new String[]{"user.read", "Mail.Read", "Mail.ReadBasic", "Mail.ReadWrite", "Mail.Send"}, mAccount.getAuthority(), getAuthSilentCallback());
                }
                Log.i("LOGINla", "onAccountLoaded");
            }

            @Override
            public void onAccountChanged(@Nullable IAccount priorAccount, @Nullable IAccount currentAccount) {
                if(currentAccount == null) {
                    Log.i("LOGIN", "ONACCOUNTCHANGEDIF");
                }
                Log.i("LOGIN", "ONACCOUNTCHANGED");

            }

            @Override
            public void onError(@NonNull MsalException exception) {
                Log.i("LOGIN", "ONERROR");
            }
        });
    }

    /**
     * Inflates the inbox menu and wires the search view. Attaching the view turns customsearch on
     * and empties the list; submitting stores the query and calls getMessagesFromDB, which in
     * search mode starts a new GetEmailsTaskSearch; detaching turns customsearch off and reloads
     * the folder view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_inbox, menu);
        searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(getString(R.string.search));
        // Without a SearchManager service the view gets no searchable info and still works through
        // the listeners set below.
        searchView.setSearchableInfo(searchManager != null ? searchManager.getSearchableInfo(getComponentName()) : null);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Log.d("search filter", s);
                SearchQry = s;
                messageList.clear();
                messagesAdapter.refreshAdsData();
                messagesAdapter.notifyDataSetChanged();
                getMessagesFromDB();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing triggers no search; results are fetched only on submit.
                return true;
            }
        });


        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true overrides SearchView's default of clearing the text and
                // collapsing, so closing only shows this snackbar.
                mUtils.showSnackbar(lytParent, "Closed");
                return true;
            }
        });

        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // customsearch is set before any paging can happen, so scroll events from here on
                // go to the search task.
                customsearch = true;
                messageList.clear();
                messagesAdapter.refreshAdsData();
                messagesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                customsearch = false;
                // Leaving search reloads the current folder from the database and, when online,
                // from the network.
                getMessagesFromDB();
            }
        });
        return true;
    }


    /**
     * Binds the list, refresh, compose and drawer views and attaches every listener. It runs from
     * onCreate before any fetch, because the fetch callbacks use messagesAdapter, Scrolllistener,
     * refreshMessages and lytParent set up here.
     */
    private void initViews() {
        lytParent = findViewById(R.id.lytParent);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        refreshMessages = findViewById(R.id.refreshMessages);
        refreshMessages.setColorSchemeResources(R.color.red);
        listMessages = findViewById(R.id.listMessages);
        fabCompose = findViewById(R.id.fabCompose);
        fabCompose.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        messagesAdapter = new MessagesAdapterHotmal(this, messageList, this, listMessages);
        listMessages.setAdapter(messagesAdapter);
        goAdsFree = findViewById(R.id.goAdsFree);
        // The "go ads free" row appears only when isBillingEnabledForApp returns true; clicking it only
        // logs an analytics event.
        if (BillingHelp.INSTANCE.isBillingEnabledForApp(this)) {
            goAdsFree.setVisibility(View.VISIBLE);
            goAdsFree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackEvents.INSTANCE.logEvent("event_app_nav_go_ads_free_pressed", null);
                }
            });
        } else {
            goAdsFree.setVisibility(View.GONE);
        }

        initNavMenu();


        // The initial title equals the first drawer entry's title, so onDrawerClosed marks "All
        // Inbox" as selected.
        toolbar.setTitle("All Inbox");
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // searchItem is assigned in onCreateOptionsMenu, so this relies on the options
                // menu having been created before the toolbar is tapped.
                searchItem.expandActionView();
            }
        });
        // A pull reloads through getMessagesFromDB only when online and no fetch is running. The
        // indicator is switched off right after that call returns, and the fetch tasks switch it
        // on again through runOnUiThread; a pull during a fetch is ignored and its indicator stays
        // until that fetch clears it.
        refreshMessages.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mUtils.isDeviceOnline()) {
                    if (!isFetching) {
                        Log.d(TAG, "Call on Refresh");
                        getMessagesFromDB();
                        refreshMessages.setRefreshing(false);
                    }
                } else {
                    mUtils.showSnackbar(lytParent, getString(R.string.device_is_offline));
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listMessages.setLayoutManager(linearLayoutManager);
        listMessages.setItemAnimator(null);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(listMessages.getContext(), DividerItemDecoration.VERTICAL);
        // Both stops share one color, so the divider is a flat band; setSize gives it an intrinsic
        // height of 4 px, which the vertical DividerItemDecoration uses as the divider's
        // thickness.
        int colors[] = {0x70E8E8E8, 0x70E8E8E8};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gradientDrawable.setSize(1, 4);
        itemDecorator.setDrawable(gradientDrawable);
        listMessages.addItemDecoration(itemDecorator);
        // onLoadMore loads nothing: it writes the page number as a string into pageno on the
        // current account's row. GetEmailsTask reads that field, storing a clear fetch's nextLink
        // only while pageno is still null. Requests for more rows come from the scroll-state
        // listener further down.
        Scrolllistener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                SQLite.update(HotmailAdr.class)
                        .set(HotmailAdr_Table.pageno.eq(String.valueOf(page)))
                        .where(HotmailAdr_Table.Email.eq(currentEmail)
                        ).and(HotmailAdr_Table.EmailType.eq("Hotmail")
                        ).execute();
                Log.i("thispagetoken", "onloadmore");
                Log.d(TAG, String.valueOf(page));
                Log.d(TAG, String.valueOf(totalItemsCount));
            }
        };
        listMessages.addOnScrollListener(Scrolllistener);
        // Scrolling down shrinks the compose button to its icon; scrolling up, or a zero dy,
        // extends it again.
        listMessages.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0) {
                            fabCompose.shrink();
                        } else {
                            fabCompose.extend();

                        }
                    }

                }
        );

        // Requests another page when online and no fetch is running. In search mode every
        // scroll-state change asks GetEmailsTaskSearch for a page without a bottom check; that
        // task returns at once when pageToken is null.
        listMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                if (mUtils.isDeviceOnline()) {
                    if (!isFetching) {
                        Log.d(TAG, "Load more");
                        if (customsearch) {
                            new GetEmailsTaskSearch(false).execute();
                        } else {
                            // canScrollVertically(1) is false once the list cannot move further
                            // down, that is, when the last row is fully shown.
                            boolean reachedBottomOfList = !listMessages.canScrollVertically(1);
                            if (reachedBottomOfList) {
                                // The next page is requested once scrolling has settled at the
                                // bottom, not during a fling.
                                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                    new GetEmailsTask(false).execute();
                                }

                            }
                        }
                    }
                }
            }
        });
        // Opens compose with the current token, address and UID, then finishes this activity
        // rather than keeping it underneath.
        fabCompose.setOnClickListener(v -> {
            Intent intent = new Intent(HotmailInboxActivity.this, HotmailComposeActivity.class);
            intent.putExtra("Token", AccessToken);
            intent.putExtra("Email", currentEmail);
            intent.putExtra("UID", currentUID);
            startActivity(intent);
            finish();
        });

        actionModeCallback = new ActionModeCallback();

        // Feedback reuses the compose screen with an extra "feedback" marker plus the same token,
        // address and UID, and also finishes this activity.
        helpFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HotmailInboxActivity.this, HotmailComposeActivity.class);
                intent.putExtra("feedback", "feedback");
                intent.putExtra("Token", AccessToken);
                intent.putExtra("Email", currentEmail);
                intent.putExtra("UID", currentUID);
                startActivity(intent);
                finish();
            }
        });
        logoutLabel.setOnClickListener(new View.OnClickListener() {
            // Holds the text for the second dialog; it is assigned inside the confirmation
            // callback before that dialog is built.
            String msg = "";

            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(HotmailInboxActivity.this, R.style.myDialog)
                        .setTitle("A1 Email App")
                        .setMessage("Are you want to logout from this account")
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // If the MSAL app was never created, confirming does nothing: no
                                // sign-out, no account switch and no follow-up dialog.
                                if (mSingleAccountApp == null) {
                                    return;
                                }

                                // signOut reports back asynchronously. Its success callback
                                // deletes this UID's account row and cached messages and opens
                                // HomeActivity; its error callback does nothing. The account
                                // switch and dialog below run immediately, without waiting for
                                // either.
                                mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
                                    @Override
                                    public void onSignOut() {
                                        mAccount = null;
                                        SQLite.delete()
                                                .from(HotmailAdr.class)
                                                .where(HotmailAdr_Table.UID.eq(currentUID))
                                                .execute();

                                        SQLite.delete()
                                                .from(Message_Hotmail.class)
                                                .where(Message_Hotmail_Table.UID
                                                        .eq(currentUID))
                                                .execute();

                                        Toast.makeText(HotmailInboxActivity.this, "Signed Out", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(HotmailInboxActivity.this, HomeActivity.class));
                                    }

                                    @Override
                                    public void onError(@NonNull MsalException exception) {

                                    }
                                });

                                // Ordering by Default descending puts a row still flagged Default
                                // first. All rows are then cleared, and only rows with that row's
                                // email get the flag back. The signed-out account's row is only
                                // deleted once signOut reports back, so it is left out here.
                                List<HotmailAdr> hotmailAdrList = new Select()
                                        .from(HotmailAdr.class)
                                        .orderBy(HotmailAdr_Table.Default.desc())
                                        .queryList();
                                hotmailAdrList.removeIf(adr -> currentUID.equals(adr.getUID()));

                                // Example: with the current account A flagged Default and two
                                // other rows B and C, A was removed above, so whichever of B and C
                                // the query returned first becomes the new Default and the switch
                                // message is used.
                                if(hotmailAdrList.size() > 0) {
                                    SQLite.update(HotmailAdr.class)
                                            .set(HotmailAdr_Table.Default.eq(false))
                                            .execute();
                                    SQLite.update(HotmailAdr.class)
                                            .set(HotmailAdr_Table.Default.eq(true))
                                            .where(HotmailAdr_Table.Email.eq(hotmailAdrList.get(0).getEmail())
                                            ).execute();
                                    msg = "This Account Removed Successfully, We switch to Another account";
                                } else {
                                    msg = "Account Removed Successfully";
                                }

                                // The OK button shows the spinner, opens WelComeActivity and
                                // finishes this activity.
                                new AlertDialog.Builder(HotmailInboxActivity.this, R.style.myDialog)
                                        .setTitle("A1 Email App")
                                        .setMessage(msg)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                loadingSpinner.setVisibility(View.VISIBLE);
                                                startActivity(new Intent(HotmailInboxActivity.this, WelComeActivity.class));
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        })
                        .create()
                        .show();
            }
        });
        versionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(HotmailInboxActivity.this, "Version Code = 1.0").show();
            }
        });
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilsApp.openPrivacyPolicy(HotmailInboxActivity.this);
            }
        });
    }

    /**
     * Empties messageList and reports the removal using the size read beforehand: with 12 rows it
     * calls notifyItemRangeRemoved(0, 12). Reading the size after clear would report a range of 0.
     */
    public void clearData() {
        int size = this.messageList.size();
        this.messageList.clear();
        messagesAdapter.notifyItemRangeRemoved(0, size);
    }

    /**
     * Connects the drawer to the toolbar's navigation icon, tinted white, and sets up the folder
     * list adapter over navMenu. When the drawer closes, each entry is marked selected only if its
     * title equals the toolbar title and is then redrawn, so the highlight follows the folder
     * being shown.
     */
    private void initNavMenu() {
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        navRecyclerview = drawerLayout.findViewById(R.id.nav_rv);
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        navRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        navMenu = new ArrayList();
        navAdapter = new NavItemAdaptor(this, navMenu, this);
        navRecyclerview.setAdapter(navAdapter);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
                String title = (String) HotmailInboxActivity.this.toolbar.getTitle();
                for (int i = 0; i < navMenu.size(); i++) {
                    // Example: a toolbar title of "Sent Items" leaves only the entry titled "Sent
                    // Items" selected. The cast expects the title to have been set as a String, as
                    // every setTitle call in this class does.
                    navMenu.get(i).getMenuItem().setSelected(navMenu.get(i).getMenuItem().getTitle().equals(title));
                    navAdapter.notifyItemChanged(i);
                }

            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
    }
    /**
     * Rebuilds navMenu from LabelList: a fixed "All Inbox" entry with label id "0" and a zero
     * count, then one entry per folder carrying its display name, stored selected flag, total
     * count and label id. Inbox, Sent Items, Drafts, Deleted Items and Junk Email get their own
     * icons; every other folder gets the generic label icon.
     */
    private void AddMenu() {
        navMenu.clear();
        // Label_Hotmail's own ordering decides the drawer order of the folders.
        Collections.sort(LabelList);
        boolean inbox = true;
        if (SelectedLable != "") {
            inbox = false;
        } else {
            // In the All Inbox view no stored folder of this email may stay selected, so all are
            // cleared; the entries below still take isSelected from the in-memory LabelList rows.
            SQLite.update(Label_Hotmail.class)
                    .set(Label_Hotmail_Table.selected.eq(false))
                    .where(Label_Hotmail_Table.Email.eq(currentEmail))
                    .execute();
        }
        navMenu.add(new NavItem(new MenuItemNew(R.drawable.ic_inbox_light, "All Inbox", inbox, 0, "0")));
        for (int i = 0; i < LabelList.size(); i++) {
            if (LabelList.get(i).getDisplayName().equals("Inbox")) {
                // totalItemCount is stored as a string and parsed here: "42" becomes 42, and a
                // non-numeric value throws NumberFormatException out of AddMenu.
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.ic_baseline_all_inbox_24, LabelList.get(i).getDisplayName(), LabelList.get(i).isSelected(), Integer.parseInt(LabelList.get(i).getTotalItemCount()), LabelList.get(i).getLabel_id())));
            } else if (LabelList.get(i).getDisplayName().equals("Sent Items")) {
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.ic_outline_send_24, LabelList.get(i).getDisplayName(), LabelList.get(i).isSelected(), Integer.parseInt(LabelList.get(i).getTotalItemCount()), LabelList.get(i).getLabel_id())));
            } else if (LabelList.get(i).getDisplayName().equals("Drafts")) {
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.ic_outline_drafts_24, LabelList.get(i).getDisplayName(), LabelList.get(i).isSelected(), Integer.parseInt(LabelList.get(i).getTotalItemCount()), LabelList.get(i).getLabel_id())));
            } else if (LabelList.get(i).getDisplayName().equals("Deleted Items")) {
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.ic_trash_can_dark, LabelList.get(i).getDisplayName(), LabelList.get(i).isSelected(), Integer.parseInt(LabelList.get(i).getTotalItemCount()), LabelList.get(i).getLabel_id())));
            } else if (LabelList.get(i).getDisplayName().equals("Junk Email")) {
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.ic_error_dark, LabelList.get(i).getDisplayName(), LabelList.get(i).isSelected(), Integer.parseInt(LabelList.get(i).getTotalItemCount()), LabelList.get(i).getLabel_id())));
            } else {
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.baseline_label_24, LabelList.get(i).getDisplayName(), LabelList.get(i).isSelected(), Integer.parseInt(LabelList.get(i).getTotalItemCount()), LabelList.get(i).getLabel_id())));
            }
        }
        navAdapter.notifyDataSetChanged();
    }

    /**
     * Add account opens ManageAccountsActivity without finishing this screen; every item is also
     * passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_addAccount) {
            startActivity(new Intent(this, ManageAccountsActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success it keeps the result and its token, shows the compose button hidden in initViews,
     * and calls getMessagesFromDB, which shows cached mail and, online, starts the folder and
     * message fetch. On failure it logs and shows both a snackbar and a toast; the type checks
     * below take no action, so every failure leaves the list as it was and nothing retries.
     */
    private SilentAuthenticationCallback getAuthSilentCallback() {
        return new SilentAuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                authResult = authenticationResult;
                AccessToken = authenticationResult.getAccessToken();
                fabCompose.setVisibility(View.VISIBLE);
                getMessagesFromDB();
            }

            @Override
            public void onError(MsalException exception) {
                Log.d(TAG, "Authentication failed: " + exception.toString());
                mUtils.showSnackbar(lytParent, "Authentication failed");
                Toasty.error(HotmailInboxActivity.this, "Authentication Failed").show();
                if (exception instanceof MsalClientException) {
                    /* Exception inside MSAL */
                } else if (exception instanceof MsalServiceException) {
                    /* Exception when communicating with the authentication service */
                } else if (exception instanceof MsalUiRequiredException) {
                    /* Tokens expired or no session */
                }

            }
        };
    }


    private void onSignOutClicked() {
        try {
            Toast.makeText(getBaseContext(), "Signed Out!", Toast.LENGTH_SHORT).show();
        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "User at this position does not exist: " + e.toString());
        }
    }

    /**
     * Asks CallJsonRequest for the folder list at Constant.MSGRAPH_URL_ReadLabel. For each folder
     * in the reply's value array it saves a Label_Hotmail tied to the signed-in account, replacing
     * any stored row with that label id, and notes the Inbox id. A non-empty list then replaces
     * LabelList and rebuilds the drawer, and GetEmailsTask(true) loads the first page; a malformed
     * reply stops at the JSONException and starts no message fetch.
     */
    public void FetchLable(boolean clear) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing in this method switches the indicator off again; the message fetch
                // started at the end does.
                refreshMessages.setRefreshing(true);
            }
        });
        List<Label_Hotmail> LabelListNow = new ArrayList<>();
        try {
            CallJsonRequest(Constant.MSGRAPH_URL_ReadLabel, new SomeCustomListener<String>() {
                @Override
                public void getResult(String s) {
                    // An empty body produces no folders and no message fetch.
                    if (!s.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            JSONArray jsonArray = jsonObject.getJSONArray("value");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                String id = json.getString("id");
                                String displayName = json.getString("displayName");
                                String parentFolderId = json.getString("parentFolderId");
                                String childFolderCount = json.getString("childFolderCount");
                                String unreadItemCount = json.getString("unreadItemCount");
                                String totalItemCount = json.getString("totalItemCount");
                                Label_Hotmail label_hotmail = new Label_Hotmail();
                                label_hotmail.setLabel_id(id);
                                label_hotmail.setDisplayName(displayName);
                                label_hotmail.setParentFolderId(parentFolderId);
                                label_hotmail.setChildFolderCount(childFolderCount);
                                label_hotmail.setUnreadItemCount(unreadItemCount);
                                label_hotmail.setTotalItemCount(totalItemCount);
                                label_hotmail.setSizeInBytes("0");
                                // Username and id come from authResult, which CallJsonRequest
                                // already needed for its header, so it is set whenever this reply
                                // arrives.
                                label_hotmail.setEmail(authResult.getAccount().getUsername());
                                label_hotmail.setUID(authResult.getAccount().getId());
                                // Known folders get fixed positions: Inbox 1, Sent Items 2, Junk
                                // Email 3, Drafts 4, Outbox 5, Deleted Items 6, Archive 7; any
                                // other name, such as a folder the user made, gets 999.
                                int order = 999;
                                if (displayName.equals("Inbox")) {
                                    order = 1;
                                } else if (displayName.equals("Sent Items")) {
                                    order = 2;
                                } else if (displayName.equals("Junk Email")) {
                                    order = 3;
                                } else if (displayName.equals("Drafts")) {
                                    order = 4;
                                } else if (displayName.equals("Outbox")) {
                                    order = 5;
                                } else if (displayName.equals("Deleted Items")) {
                                    order = 6;
                                } else if (displayName.equals("Archive")) {
                                    order = 7;
                                }
                                label_hotmail.setSortorder(order);
                                List<Label_Hotmail> list = new Select()
                                        .from(Label_Hotmail.class)
                                        .where(Label_Hotmail_Table.label_id
                                                .eq(id))
                                        .queryList();
                                // Deleting before the save keeps one row per label id, and the
                                // lookup does not filter by email; fields not set above, such as
                                // the selected flag, are not carried over from the old row.
                                if (list.size() > 0) {
                                    SQLite.delete()
                                            .from(Label_Hotmail.class)
                                            .where(Label_Hotmail_Table.label_id
                                                    .eq(id))
                                            .execute();
                                }
                                label_hotmail.save();
                                LabelListNow.add(label_hotmail);
                                if (displayName.equals("Inbox")) {
                                    DefaultLabelID = id;
                                }
                            }
                            // An empty folder list keeps the previous LabelList and drawer.
                            if (LabelListNow == null || LabelListNow.size() == 0) {
                            } else {
                                LabelList.clear();
                                LabelList.addAll(LabelListNow);
                                AddMenu();
                            }
                            // The message fetch is skipped when one is already running.
                            if (!isFetching) {
                                new GetEmailsTask(true).execute();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the layout manager's state and restores it at once, which keeps the current scroll
     * position through the round trip.
     */
    private void ResetLayout() {
        Parcelable mListState = listMessages.getLayoutManager().onSaveInstanceState();
        listMessages.getLayoutManager().onRestoreInstanceState(mListState);
    }

    /**
     * Requests the attachments of one message with AccessToken. On reply it caches the raw JSON
     * through Utils.create in a file named by the message id unless Utils.isFilePresent reports
     * one already, builds an Attachment for each entry with contentBytes, sets hasImages when such
     * an entry's content type contains "image" or "pdf", and upserts the message row. A failed
     * request is only logged.
     */
    public void FetchAttachment(Message_Hotmail newMessage) {
        String ATTACHMENT_LIST_URL = Constant.MSGRAPH_URL + "/me/messages/{id}/attachments";
        ATTACHMENT_LIST_URL = ATTACHMENT_LIST_URL.replace("{id}", newMessage.getMessage_id());
        // A one-element array lets the anonymous listener set the flag, since locals captured by
        // an inner class must be effectively final.
        Boolean[] hasImages = {false};
        List<Attachment> attachmentList = new ArrayList<Attachment>();
        try {


            RequestQueue queue = Utils.requestQueue(this);
            JSONObject parameters = new JSONObject();


            JsonObjectRequest jsArrayRequest;
            jsArrayRequest = new JsonObjectRequest
                    (com.android.volley.Request.Method.GET, ATTACHMENT_LIST_URL, parameters, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                JSONArray jsonArray = jsonObject.getJSONArray("value");
                                if (!Utils.isFilePresent(HotmailInboxActivity.this, newMessage.getMessage_id())) {
                                    Utils.create(HotmailInboxActivity.this, newMessage.getMessage_id(), response.toString());
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject json = jsonArray.getJSONObject(i);
                                    String Id = json.getString("id");
                                    // Attached items and reference attachments carry no file content.
                                    if (!json.has("contentBytes")) continue;
                                    String Name = json.getString("name");
                                    String ContentBytes = json.getString("contentBytes");
                                    String ContentType = json.getString("contentType");
                                    Attachment attachment = new Attachment();
                                    attachment.setFilename(Name);
                                    attachment.setFileBytes(ContentBytes);
                                    attachment.setMimeType(ContentType);
                                    attachment.setEmailType("Hotmail");
                                    attachment.setOperationtype("fetch");
                                    attachmentList.add(attachment);
                                    // These are substring checks: "image/png" and
                                    // "application/pdf" both set the flag, while "text/plain"
                                    // leaves it false.
                                    if (ContentType.contains("image")) {
                                        hasImages[0] = true;
                                    } else if (ContentType.contains("pdf")) {
                                        hasImages[0] = true;
                                    }
                                }
                                // newMessage is the same object GetEmailsTask keeps filling after
                                // this request is queued, so the row written here holds whatever
                                // fields that object has when the reply arrives.
                                newMessage.setHasImages(hasImages[0]);
                                List<Message_Hotmail> list = new Select()
                                        .from(Message_Hotmail.class)
                                        .where(Message_Hotmail_Table.message_id
                                                .eq(newMessage.getMessage_id()))
                                        .queryList();
                                if (list.size() > 0) {
                                    // A freshly built message has no row id, so it takes the stored row's id to update it.
                                    newMessage.setId(list.get(0).getId());
                                    newMessage.update();
                                } else {
                                    newMessage.save();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(TAG, "Error: " + error.toString());
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Bearer " + AccessToken);
                    return params;
                }
            };

            Log.d(TAG, "Adding HTTP GET to Queue, Request: " + jsArrayRequest.toString());
            // 3000 ms initial timeout, with Volley's default retry count and backoff multiplier.
            jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsArrayRequest);

        } catch (Exception err) {
            // Any exception while building or queueing the request is only logged to Crashlytics;
            // appending "" turns a null message into the text "null".
            FirebaseCrashlytics.getInstance().log(err.getMessage() + "");
        }
    }

    /**
     * Shows the current view and, when online, refreshes it from the network. In search mode it
     * starts a fresh GetEmailsTaskSearch. Otherwise it replaces messageList with cached messages
     * of the current email in the selected folder, or the stored Inbox when none is selected,
     * newest receivedDateTime first; reloads LabelList and the drawer from stored folders; and,
     * online, calls FetchLable, which refreshes folders and then fetches the first message page.
     */
    private void getMessagesFromDB() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingSpinner.setVisibility(View.GONE);
                refreshMessages.setRefreshing(true);

            }
        });
        // The search branch does not clear messageList; onQueryTextSubmit and the search view's
        // attach listener empty it beforehand.
        if (customsearch) {
            Log.d(TAG, "Custom search");
            messagesAdapter.refreshAdsData();
            messagesAdapter.notifyDataSetChanged();
            if (mUtils.isDeviceOnline()) {
                new GetEmailsTaskSearch(true).execute();
            } else {
                mUtils.showSnackbar(lytParent, getString(R.string.device_is_offline));
            }
        } else {
            Log.d(TAG, "Not custom search");
            messageList.clear();
            messagesAdapter.refreshAdsData();
            messagesAdapter.notifyDataSetChanged();
            // Before any folder is stored, as on a first start, no Inbox row exists, so the list
            // stays empty and DefaultLabelID keeps its value until FetchLable's reply sets it.
            if (SelectedLable.equals("")) {
                List<Label_Hotmail> listDefaultLabels = new Select()
                        .from(Label_Hotmail.class)
                        .where(Label_Hotmail_Table.Email.eq(currentEmail)
                        ).and(Label_Hotmail_Table.displayName.eq("Inbox")).queryList();
                if (listDefaultLabels.size() > 0) {
                    DefaultLabelID = listDefaultLabels.get(0).getLabel_id();
                    Log.d(TAG, "DefaultLabelID" + DefaultLabelID);
                    // parentFolderId is matched with LIKE "%id%", so any stored value containing
                    // the folder id counts.
                    List<Message_Hotmail> list = SQLite.select()
                            .from(Message_Hotmail.class)
                            .where(Message_Hotmail_Table.Email
                                    .eq(currentEmail
                                    )).and(Message_Hotmail_Table.parentFolderId.like("%" + DefaultLabelID + "%")).orderBy(Message_Hotmail_Table.receivedDateTime
                                    .desc()).queryList();
                    if (list.size() > 0) {
                        messageList.addAll(list);
                    }
                }
            } else {
                List<Message_Hotmail> list = SQLite.select()
                        .from(Message_Hotmail.class)
                        .where(Message_Hotmail_Table.Email
                                .eq(currentEmail
                                )).and(Message_Hotmail_Table.parentFolderId.like("%" + SelectedLable + "%")).orderBy(Message_Hotmail_Table.receivedDateTime
                                .desc()).queryList();
                if (list.size() > 0) {
                    messageList.addAll(list);
                }
            }
            messagesAdapter.refreshAdsData();
            messagesAdapter.notifyDataSetChanged();
            List<Label_Hotmail> list = new Select()
                    .from(Label_Hotmail.class)
                    .where(Label_Hotmail_Table.Email.eq(currentEmail))
                    .queryList();
            LabelList.clear();
            LabelList.addAll(list);
            AddMenu();
            // Offline, the screen stays on cached data and only a snackbar says so.
            if (mUtils.isDeviceOnline()) {
                FetchLable(true);
            } else {
                mUtils.showSnackbar(lytParent, getString(R.string.device_is_offline));
            }
        }
    }

    /**
     * An icon tap starts the action mode if needed and toggles that row, so tapping icons selects
     * rows without a long press.
     */
    @Override
    public void onIconClicked(int position) {

        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    /**
     * Puts the same message object back at its position and redraws the list; no field of the
     * message changes here, so the row shows whatever state the object already holds.
     */
    @Override
    public void onIconImportantClicked(int position) {
        Message_Hotmail message = messageList.get(position);
        messageList.set(position, message);
        messagesAdapter.refreshAdsData();
        messagesAdapter.notifyDataSetChanged();
    }

    /**
     * position indexes messagesAdapter.messageListWithAds, the adapter's own list, rather than
     * messageList. With any row selected, a tap extends or shrinks the selection instead of
     * opening the message.
     */
    @Override
    public void onMessageRowClicked(int position) {
        Log.d(TAG, "onMessageRowClicked, position = " + position);
        // verify whether action mode is enabled or not
        // if enabled, change the row state to activated
        if (messagesAdapter.getSelectedItemCount() > 0) {
            enableActionMode(position);
        } else {
            Message_Hotmail message = messagesAdapter.messageListWithAds.get(position);
            // Drafts open in compose with the message id and stored sender address, and this
            // activity finishes. Other messages need a connection and open the detail screen after
            // AdHelper's interstitial step.
            if (message.isDraft()) {
                Intent intent = new Intent(HotmailInboxActivity.this, HotmailComposeActivity.class);
                intent.putExtra("Token", AccessToken);
                intent.putExtra("Email", currentEmail);
                intent.putExtra("UID", currentUID);
                intent.putExtra("msgid", message.getMessage_id());
                intent.putExtra("draft", message.getFromemail());
                startActivity(intent);
                finish();
            } else {
                if (mUtils.isDeviceOnline()) {
                    // The detail screen opens from the Callable handed to AdHelper.showInter,
                    // which decides when it runs; this activity stays open underneath, unlike the
                    // draft case.
                    AdHelper.INSTANCE.showInter("hotmail", new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            Intent intent = new Intent(HotmailInboxActivity.this, HotMailDetailActivity.class);
                            intent.putExtra("messageId", message.getMessage_id());
                            intent.putExtra("AccessToken", AccessToken);
                            intent.putExtra("currentEmail", currentEmail);
                            intent.putExtra("currentUID", currentUID);
                            startActivity(intent);
                            return null;
                        }
                    });
                } else {
                    mUtils.showSnackbar(lytParent, getString(R.string.device_is_offline));
                }
            }
        }
    }

    @Override
    public void onRowLongClicked(int position) {
        // long press is performed, enable action mode
        enableActionMode(position);
    }

    /**
     * Handles a drawer tap. It deselects all entries, takes the tapped entry's label id as
     * SelectedLable, sets the toolbar title and marks only that folder selected in the database.
     * It then reloads through getMessagesFromDB and closes the drawer.
     */
    @Override
    public void onmenuClicked(int position) {
        for (int i = 0; i < navMenu.size(); i++) {
            navMenu.get(i).getMenuItem().setSelected(false);
        }
        Log.d(TAG, String.valueOf(position));
        try {
            SelectedLable = navMenu.get(position).getMenuItem().getLableid();
            String title = navMenu.get(position).getMenuItem().getTitle();
            // Example: tapping All Inbox gives label id "0", which becomes "" so getMessagesFromDB
            // and GetEmailsTask fall back to DefaultLabelID, and the title is forced to "All
            // Inbox".
            if (SelectedLable.equals("0")) {
                SelectedLable = "";
                title = "All Inbox";
            }
            toolbar.setTitle(title);

            // First every folder of this email is unselected, then only the row with the tapped
            // label id is selected, so storage matches the drawer.
            SQLite.update(Label_Hotmail.class)
                    .set(Label_Hotmail_Table.selected.eq(false))
                    .where(Label_Hotmail_Table.Email.eq(currentEmail))
                    .execute();
            SQLite.update(Label_Hotmail.class)
                    .set(Label_Hotmail_Table.selected.eq(true))
                    .where(Label_Hotmail_Table.Email.eq(currentEmail)
                    ).and(Label_Hotmail_Table.label_id.eq(SelectedLable)
                    ).execute();
            navMenu.get(position).getMenuItem().setSelected(true);
        } catch (Exception err) {
            FirebaseCrashlytics.getInstance().log(err.getMessage());
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshMessages.setRefreshing(true);
            }
        });
        Log.d(TAG, "Call on onmenuClicked");
        getMessagesFromDB();
        drawerLayout.close();
        navAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItemNew menuItem) {
        return false;
    }

    /**
     * Same as onIconClicked: a long press or a tap during selection starts the action mode if none
     * is active, then toggles the row.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    /**
     * Flips the row in the adapter and updates the action mode. With zero rows left selected it
     * finishes the mode, whose onDestroyActionMode clears selections; otherwise the title shows
     * the count, so three selected rows show "3". actionMode must already be started, which both
     * callers ensure.
     */
    private void toggleSelection(int position) {
        messagesAdapter.toggleSelection(position);
        int count = messagesAdapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * While the mode is active, pull-to-refresh is disabled. Its only action is delete, which asks
     * for confirmation and then calls deleteMessages with this mode; No just dismisses the dialog.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            refreshMessages.setEnabled(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was left unchanged; the count in the
            // title is set in toggleSelection.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                new android.app.AlertDialog.Builder(HotmailInboxActivity.this)
                        .setTitle(R.string.app_name)
                        .setMessage("Do you really want to Delete?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                deleteMessages(mode);
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
                return true;
            }
            return false;
        }

        /**
         * Clears selections, re-enables refresh and nulls actionMode so the next selection starts
         * a new mode. The animation index is reset through post, so it runs on a later turn of the
         * main thread instead of inside this callback.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            messagesAdapter.clearSelections();
            refreshMessages.setEnabled(true);
            actionMode = null;
            listMessages.post(new Runnable() {
                @Override
                public void run() {
                    messagesAdapter.resetAnimationIndex();
                }
            });
        }
    }

    /**
     * JSON errors from queueing the deletions are only printed; requests already queued still go
     * out.
     */
    private void deleteMessages(ActionMode mode) {

        try {
            DeleteBatchMessage(mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one DELETE request per selected row. The requests go out from the highest selected
     * position down, and each reply removes the row it was sent for, wherever it stands by then.
     */
    public void DeleteBatchMessage(ActionMode mode) throws JSONException {
        List<Integer> selectedItemPositions =
                messagesAdapter.getSelectedItems();
        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
            DeleteEmail(messagesAdapter.messageListWithAds.get(selectedItemPositions.get(i)).getMessage_id(), selectedItemPositions.get(i));
        }
        // The mode finishes right after queueing, before any reply, and that clears the adapter's
        // selection; DeleteEmail therefore keeps the row object rather than its position.
        mode.finish();
    }

    /**
     * Takes the row at pos before sending, then sends DELETE to /me/messages/{id} with AccessToken
     * through Utils.CallVolleyRequestWithoutjson. A non-empty reply that passes the "Error" check
     * deletes the cached row and removes the row from the adapter; otherwise a snackbar reports an
     * error and the row stays.
     */
    private void DeleteEmail(String message_id, int pos) throws JSONException {
        // Each request shows the spinner and each reply hides it, so with several deletions the
        // first reply hides it while others are still pending.
        loadingSpinner.setVisibility(View.VISIBLE);
        final Message_Hotmail row = messagesAdapter.messageListWithAds.get(pos);
        String DELETE_LIST_URL = Constant.MSGRAPH_URL + "/me/messages/{id}";
        DELETE_LIST_URL = DELETE_LIST_URL.replace("{id}", message_id);
        mUtils.CallVolleyRequestWithoutjson(AccessToken, com.android.volley.Request.Method.DELETE, "", DELETE_LIST_URL, new com.dalvonex.lib_nativeemail.models.SomeCustomListener<String>() {
            @Override
            public void getResult(String s) {
                if (!s.isEmpty() && s != "Error") {
                    loadingSpinner.setVisibility(View.GONE);
                    SQLite.delete()
                            .from(Message_Hotmail.class)
                            .where(Message_Hotmail_Table.message_id.eq(message_id))
                            .execute();
                    // Replies may come back in any order, so the row is found again by itself.
                    messagesAdapter.removeData(messagesAdapter.messageListWithAds.indexOf(row));
                    messagesAdapter.refreshAdsData();
                    messagesAdapter.notifyDataSetChanged();
                } else {
                    loadingSpinner.setVisibility(View.GONE);
                    mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                    Log.i("jsonerror", "4 " + s);
                }
            }
        });
    }


    /**
     * Queues a GET with Volley. The bearer token is read from authResult when Volley builds the
     * headers, so authResult must be set by then. The response string goes to listener; an error
     * is only logged and listener is not called, so callers get no signal of failure. The initial
     * timeout is 3000 ms with Volley's default retries.
     */
    public void CallJsonRequest(String Url, SomeCustomListener<String> listener) throws JSONException {

        RequestQueue requestQueue = Utils.requestQueue(this);
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        if (response != null) {
                            listener.getResult(response.toString());
                        } else {
                            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                            Log.i("jsonerror", "5 " + response);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + authResult.getAccessToken());
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };
        Log.d(TAG, "Adding HTTP GET to Queue, Request: " + request.toString());
        request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public class Root {

        public java.util.List<Request> requests;
    }

    public class Request {

        public String method;
        public String id;

        public String url;


    }


    /**
     * Callback through which CallJsonRequest hands back the raw response text; DeleteEmail and
     * GetEmailsTask use the models package's SomeCustomListener with Utils instead.
     */
    public interface SomeCustomListener<T> {

        public void getResult(T result);
    }

    /**
     * Fetches one page of search results. doInBackground only builds and queues a Volley request
     * and returns; the reply listener parses the messages, saves or updates each by message_id and
     * shows them. clear true starts a new search and replaces the list; false follows the link
     * left in pageToken and appends.
     */
    private class GetEmailsTaskSearch extends AsyncTask<Void, Void, List<Message_Hotmail>> {
        private Exception mLastError = null;
        /**
         * Number of messages this task parsed and saved; used as the range length when a page is
         * appended.
         */
        private int itemCount = 0;
        private boolean clear;

        GetEmailsTaskSearch(boolean clear) {
            this.clear = clear;
        }

        /**
         * Background task to call the Microsoft Graph API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected List<Message_Hotmail> doInBackground(Void... params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages.setRefreshing(true);
                }
            });
            List<Message_Hotmail> finalMessageListReceived = new ArrayList<>();

            // Set from the background thread; an early null return is undone by onPostExecute, a
            // queued request by its reply or error.
            isFetching = true;
            // A clear search starts from a new $Search URL built from SearchQry, URL-encoded.
            // A follow-up page needs the nextLink left in pageToken by the previous reply and
            // stops when it is null. pageToken is shared with GetEmailsTask, so whichever task
            // wrote it last decides the next page for both.
            if (clear) {
                pageToken = Constant.MSGRAPH_URL + "/me/messages?$Search=" + Uri.encode(SearchQry);
            } else {
                if (pageToken == null) {
                    return null;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages.setRefreshing(true);
                    }
                });
            }

            if (pageToken == null) {
                return null;
            }


            // Without a token nothing is requested and null is returned, which lets onPostExecute
            // clear isFetching.
            if (authResult != null) {
                if (authResult.getAccessToken() != null) {

                    RequestQueue requestQueue = Utils.requestQueue(getApplicationContext());
                    JSONObject parameters = new JSONObject();
                    try {
                        parameters.put("key", "value");
                    } catch (Exception err) {
                        Log.d(TAG, "Failed to put parameters: " + err.toString());
                    }
                    JsonObjectRequest jsArrayRequest = new JsonObjectRequest
                            (com.android.volley.Request.Method.GET, pageToken, parameters, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    // Cleared first, so a JSON failure later in this listener
                                    // still leaves new fetches possible.
                                    isFetching = false;
                                    try {
                                        JSONObject Totalobj = new JSONObject(response.toString());
                                        // On the last page there is no @odata.nextLink, getString
                                        // throws, and pageToken becomes null, so the next
                                        // non-clear search returns at once.
                                        try {
                                            pageToken = Totalobj.getString("@odata.nextLink");
                                            Log.d(TAG, "url get" + pageToken);
                                            isLoadMore = true;
                                        } catch (Exception err) {
                                            pageToken = null;
                                        }
                                        JSONArray jsonArray = Totalobj.getJSONArray("value");
                                        Log.d(TAG, String.valueOf(jsonArray.length()));
                                        // Each required field is read in its own try; a message
                                        // missing any of them, say one without a "subject" key, is
                                        // skipped by continue and never stored.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            String Subject = "";
                                            JSONObject json = null;
                                            String Id = "";
                                            String CreatedDateTime = "";
                                            String LastModifiedDateTime = "";
                                            String ChangeKey = "";
                                            String ReceivedDateTime = "";
                                            String SentDateTime = "";
                                            String HasAttachments = "false";
                                            String InternetMessageId = "";
                                            String BodyPreview = "";
                                            String Importance = "";
                                            String ParentFolderId = "";
                                            String ConversationId = "";
                                            String ConversationIndex = "";
                                            String IsRead = "false";
                                            String IsDraft = "false";
                                            String WebLink = "";
                                            String BodyContent = "";
                                            String BodyContentType = "text/html";
                                            String EmailAddressName = "";
                                            String EmailAddress = "";
                                            try {
                                                json = jsonArray.getJSONObject(i);
                                                Id = (json.getString("id"));
                                            } catch (Exception e) {
                                                Id = "";
                                                continue;
                                            }

                                            try {
                                                CreatedDateTime = (json.getString("createdDateTime"));
                                            } catch (Exception e) {
                                                continue;
                                            }

                                            try {
                                                LastModifiedDateTime = (json.getString("lastModifiedDateTime"));
                                            } catch (Exception e) {
                                                continue;
                                            }
                                            try {
                                                ChangeKey = (json.getString("changeKey"));
                                            } catch (Exception e) {
                                                continue;
                                            }

                                            try {
                                                ReceivedDateTime = (json.getString("receivedDateTime"));
                                            } catch (Exception e) {
                                                continue;
                                            }
                                            try {
                                                SentDateTime = (json.getString("sentDateTime"));
                                            } catch (Exception e) {
                                                continue;
                                            }
                                            try {
                                                HasAttachments = (json.getString("hasAttachments"));
                                            } catch (Exception e) {
                                                continue;
                                            }
                                            try {
                                                InternetMessageId = (json.getString("internetMessageId"));
                                            } catch (Exception e) {
                                                continue;
                                            }
                                            try {
                                                Subject = (json.getString("subject"));
                                            } catch (Exception e) {
                                                continue;
                                            }
                                            try {
                                                BodyPreview = (json.getString("bodyPreview"));
                                            } catch (Exception e) {
                                                continue;
                                            }
                                            try {
                                                Importance = (json.getString("importance"));
                                            } catch (Exception e) {
                                                continue;
                                            }
                                            try {
                                                ParentFolderId = (json.getString("parentFolderId"));
                                            } catch (Exception e) {
                                                continue;
                                            }
                                            try {
                                                ConversationId = (json.getString("conversationId"));
                                            } catch (Exception e) {
                                                continue;
                                            }
                                            try {
                                                ConversationIndex = (json.getString("conversationIndex"));
                                            } catch (Exception e) {
                                                continue;
                                            }

                                            // Here a non-draft message needs a from.emailAddress
                                            // object with name and address, unlike GetEmailsTask,
                                            // which tolerates a null sender; any failure in this
                                            // block drops the message without a log.
                                            try {
                                                IsRead = (json.getString("isRead"));
                                                IsDraft = (json.getString("isDraft"));
                                                WebLink = (json.getString("webLink"));
                                                JSONObject jsonBody = json.getJSONObject("body");
                                                BodyContent = jsonBody.getString("content");
                                                BodyContentType = jsonBody.getString("contentType");
                                                if (!IsDraft.equals("true")) {
                                                    JSONObject jsonFrom = json.getJSONObject("from");
                                                    JSONObject jsonEmailAddress = jsonFrom.getJSONObject("emailAddress");
                                                    EmailAddressName = jsonEmailAddress.getString("name");
                                                    EmailAddress = jsonEmailAddress.getString("address");
                                                }

                                                List<String> EmailAddressToName = new ArrayList<String>();
                                                List<String> EmailAddressTo = new ArrayList<String>();
                                                JSONArray jsonToRecipients = json.getJSONArray("toRecipients");
                                                for (int j = 0; j < jsonToRecipients.length(); j++) {
                                                    JSONObject toRecipients = jsonToRecipients.getJSONObject(j);
                                                    JSONObject jsonEmailAddress = toRecipients.getJSONObject("emailAddress");
                                                    String toRecipientsEmailAddressName = jsonEmailAddress.getString("name");
                                                    String toRecipientsEmailAddress = jsonEmailAddress.getString("address");
                                                    EmailAddressToName.add(toRecipientsEmailAddressName);
                                                    EmailAddressTo.add(toRecipientsEmailAddress);

                                                }


                                                List<String> EmailAddressCcName = new ArrayList<String>();
                                                List<String> EmailAddressCcAddress = new ArrayList<String>();
                                                JSONArray jsonCcRecipients = json.getJSONArray("ccRecipients");
                                                for (int j = 0; j < jsonCcRecipients.length(); j++) {
                                                    JSONObject ccRecipients = jsonCcRecipients.getJSONObject(j);
                                                    JSONObject jsonEmailAddress = ccRecipients.getJSONObject("emailAddress");
                                                    String ccRecipientsEmailAddressName = jsonEmailAddress.getString("name");
                                                    String ccRecipientsEmailAddressAddress = jsonEmailAddress.getString("address");
                                                    EmailAddressCcName.add(ccRecipientsEmailAddressName);
                                                    EmailAddressCcAddress.add(ccRecipientsEmailAddressAddress);
                                                }


                                                List<String> EmailAddressBccName = new ArrayList<String>();
                                                List<String> EmailAddressBccAddress = new ArrayList<String>();
                                                JSONArray jsonBccRecipients = json.getJSONArray("bccRecipients");
                                                for (int j = 0; j < jsonBccRecipients.length(); j++) {
                                                    JSONObject bccRecipients = jsonBccRecipients.getJSONObject(j);
                                                    JSONObject jsonEmailAddress = bccRecipients.getJSONObject("emailAddress");
                                                    String bccRecipientsEmailAddressName = jsonEmailAddress.getString("name");
                                                    String bccRecipientsEmailAddressAddress = jsonEmailAddress.getString("address");
                                                    EmailAddressBccName.add(bccRecipientsEmailAddressName);
                                                    EmailAddressBccAddress.add(bccRecipientsEmailAddressAddress);
                                                }

                                                Message_Hotmail newMessage = new Message_Hotmail();
                                                newMessage.setMessage_id(Id);
                                                newMessage.setCreatedDateTime(CreatedDateTime);
                                                newMessage.setLastModifiedDateTime(LastModifiedDateTime);
                                                newMessage.setChangeKey(ChangeKey);
                                                newMessage.setReceivedDateTime(ReceivedDateTime);
                                                newMessage.setSentDateTime(SentDateTime);
                                                if (HasAttachments.equals("true")) {
                                                    newMessage.setHasAttachments(true);
                                                } else {
                                                    newMessage.setHasAttachments(false);
                                                }
                                                newMessage.setInternetMessageId(InternetMessageId);
                                                newMessage.setSubject(Subject);
                                                newMessage.setBodyPreview(BodyPreview);
                                                newMessage.setImportance(Importance);
                                                newMessage.setParentFolderId(ParentFolderId);
                                                newMessage.setConversationId(ConversationId);
                                                newMessage.setConversationIndex(ConversationIndex);
                                                newMessage.setEmail(authResult.getAccount().getUsername());
                                                newMessage.setUID(authResult.getAccount().getId());
                                                newMessage.setToRecipients_name(EmailAddressToName);
                                                newMessage.setToRecipients_address(EmailAddressTo);
                                                newMessage.setCcRecipients_name(EmailAddressCcName);
                                                newMessage.setCcRecipients_address(EmailAddressCcAddress);
                                                newMessage.setBccRecipients_name(EmailAddressBccName);
                                                newMessage.setBccRecipients_address(EmailAddressBccAddress);

                                                if (IsRead.equals("true")) {
                                                    newMessage.setRead(true);
                                                } else {
                                                    newMessage.setRead(false);
                                                }
                                                if (IsDraft.equals("true")) {
                                                    newMessage.setDraft(true);
                                                } else {
                                                    newMessage.setDraft(false);
                                                }
                                                newMessage.setWebLink(WebLink);
                                                newMessage.setBody_contentType(BodyContentType);
                                                newMessage.setBody_content(BodyContent);
                                                newMessage.setFromname(EmailAddressName);
                                                newMessage.setFromemail(EmailAddress);
                                                newMessage.setColor(mUtils.getRandomMaterialColor());

                                                // Stored or not, every parsed search hit ends up in
                                                // the result list, unlike GetEmailsTask, which lists
                                                // only newly saved messages.
                                                List<Message_Hotmail> list = new Select()
                                                        .from(Message_Hotmail.class)
                                                        .where(Message_Hotmail_Table.message_id.eq(Id
                                                        )).queryList();
                                                if (list.size() > 0) {
                                                    // A freshly built message has no row id, so it takes the stored row's id to update it.
                                                    newMessage.setId(list.get(0).getId());
                                                    newMessage.update();
                                                } else {
                                                    newMessage.save();
                                                }
                                                finalMessageListReceived.add(newMessage);
                                                itemCount++;
                                            } catch (Exception err) {

                                            }

                                        }
                                        // An empty page changes nothing but the refresh indicator.
                                        if (finalMessageListReceived == null || finalMessageListReceived.size() == 0) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    refreshMessages.setRefreshing(false);
                                                }
                                            });
                                        } else {
                                            Log.d(TAG, String.valueOf(finalMessageListReceived.size()));
                                            // A new search replaces the list and restarts the
                                            // scroll paging state. A further page is appended and
                                            // announced as a range: with 20 rows shown and 10 new
                                            // ones, notifyItemRangeInserted(20, 10).
                                            if (clear) {
                                                messageList.clear();
                                                messageList.addAll(finalMessageListReceived);
                                                messagesAdapter.refreshAdsData();
                                                messagesAdapter.notifyDataSetChanged();
                                                Scrolllistener.resetState();
                                            } else {
                                                int currentSize = messageList.size();
                                                messageList.addAll(finalMessageListReceived);
                                                messagesAdapter.notifyItemRangeInserted(
                                                        currentSize, itemCount);
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    refreshMessages.setRefreshing(false);
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or HTTP error clears the flag and the indicator and leaves
                            // the list as it was.
                            isFetching = false;
                            Log.d(TAG, "Error: " + error.toString());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshMessages.setRefreshing(false);
                                }
                            });
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("Authorization", "Bearer " + authResult.getAccessToken());
                            return params;
                        }
                    };


                    Log.d(TAG, "Adding HTTP GET to Queue, Request: " + jsArrayRequest.toString());
                    jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    requestQueue.add(jsArrayRequest);
                    return finalMessageListReceived;
                }
            }
            return null;
        }

        /**
         * Runs right after the request has been queued, before its reply. A queued request keeps
         * isFetching set until its reply or error arrives.
         */
        @Override
        protected void onPostExecute(List<Message_Hotmail> output) {
            if (output == null) isFetching = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages.setRefreshing(false);
                }
            });
        }

        /**
         * Runs only if the task is cancelled before finishing; it clears the flag and reports that
         * nothing was found.
         */
        @Override
        protected void onCancelled() {
            isFetching = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages.setRefreshing(false);
                }
            });
            mUtils.showSnackbar(lytParent, getString(R.string.no_found_msg));
        }
    }

    /**
     * Fetches one page of messages for the selected folder, or the Inbox when none is chosen.
     * clear true requests the folder's first page and puts new messages at the top; false
     * continues from a next-page link and appends. Messages already stored are updated in the
     * database but not added to the list again, so after cached rows are shown only unseen ones
     * appear.
     */
    private class GetEmailsTask extends AsyncTask<Void, Void, List<Message_Hotmail>> {
        private Exception mLastError = null;
        /**
         * Count of newly saved messages in this page, the length used when they are appended.
         */
        private int itemCount = 0;
        private boolean clear;

        GetEmailsTask(boolean clear) {
            this.clear = clear;
        }

        /**
         * Background task to call the Microsoft Graph API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected List<Message_Hotmail> doInBackground(Void... params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages.setRefreshing(true);
                }
            });
            isFetching = true;
            List<Message_Hotmail> finalMessageListReceived = new ArrayList<>();
            Log.d(TAG, "GetEmailsTask");
            if (SelectedLable.equals("")) {
                List<Message_Hotmail> list = new Select().from(Message_Hotmail.class)
                        .where(Message_Hotmail_Table.Email.eq(currentEmail
                        )).queryList();
                Log.d(TAG, "Total Stored Row " + String.valueOf(list.size()));
            } else {
                List<Message_Hotmail> list = new Select().from(Message_Hotmail.class)
                        .where(Message_Hotmail_Table.Email.eq(currentEmail
                        )).and(Message_Hotmail_Table.parentFolderId.like("%" + SelectedLable + "%")).queryList();
                Log.d(TAG, "Total Stored Row " + String.valueOf(list.size()));
            }
            isFetching = true;
            if (clear) {
                boolean inbox = true;
                if (SelectedLable.equals("")) {
                    inbox = true;
                } else {
                    inbox = false;
                }
            }
            // A clear fetch fills the {id} slot of Constant.MSGRAPH_URL_ReadEmailAsperLAbel with
            // the selected folder id or, in the Inbox view, DefaultLabelID. A paging fetch of a
            // selected folder keeps pageToken as the previous reply left it; in the Inbox view it
            // takes the NextPageToken stored on the account row when that is not null.
            if (SelectedLable != "") {
                if (clear) {
                    pageToken = Constant.MSGRAPH_URL_ReadEmailAsperLAbel;
                    pageToken = pageToken.replace("{id}", SelectedLable);
                }
            } else {
                if (clear) {
                    pageToken = Constant.MSGRAPH_URL_ReadEmailAsperLAbel;
                    Log.d(TAG, DefaultLabelID);
                    pageToken = pageToken.replace("{id}", DefaultLabelID);
                } else {
                    if (SelectedLable.equals("")) {
                        List<HotmailAdr> listDefaultLabels = new Select()
                                .from(HotmailAdr.class)
                                .where(HotmailAdr_Table.Email.eq(currentEmail
                                )).and(HotmailAdr_Table.EmailType.eq("Hotmail")).queryList();

                        if (listDefaultLabels.size() > 0) {
                            String PageToken = listDefaultLabels.get(0).getNextPageToken();
                            if (PageToken != null) {
                                pageToken = PageToken;
                            }
                        }
                    }
                }
            }

            Log.d(TAG, "Clear " + String.valueOf(clear));
            Log.d(TAG, "Lable " + SelectedLable);
            Log.d(TAG, "url" + pageToken);

            // After the last page pageToken is null and nothing is requested; onPostExecute still
            // clears isFetching.
            if (pageToken == null) {
                return null;
            }

            // Without a token (no silent sign-in yet, as after an offline start), nothing is
            // requested.
            if (authResult == null || authResult.getAccessToken() == null) {
                return null;
            }

            RequestQueue requestQueue = Utils.requestQueue(getApplicationContext());
            JSONObject parameters = new JSONObject();
            try {
                parameters.put("key", "value");
            } catch (Exception err) {
                Log.d(TAG, "Failed to put parameters: " + err.toString());
            }
            try {
                // The reply is handled in this listener; onPostExecute clears isFetching once this
                // call has returned.
                mUtils.CallVolleyRequestWithoutjson(authResult.getAccessToken(), com.android.volley.Request.Method.GET, "", pageToken, new com.dalvonex.lib_nativeemail.models.SomeCustomListener<String>() {
                    @Override
                    public void getResult(String s) {
                        if (!s.isEmpty() && s != "Error") {
                            try {
                                JSONObject Totalobj = new JSONObject(s.toString());
                                try {
                                    pageToken = Totalobj.getString("@odata.nextLink");
                                    Log.d(TAG, "Next url" + pageToken);
                                    // Only the Inbox view persists the link on the account row. A
                                    // paging fetch always stores it; a clear fetch stores it only
                                    // while pageno is still null, that is before onLoadMore has
                                    // recorded any page. Example: on a new account the first clear
                                    // fetch stores the link to page two; once scrolling has set
                                    // pageno, later clear fetches leave the deeper stored link
                                    // alone.
                                    if (SelectedLable == "") {
                                        if (!clear) {
                                            SQLite.update(HotmailAdr.class)
                                                    .set(HotmailAdr_Table.NextPageToken.eq(pageToken))
                                                    .where(HotmailAdr_Table.Email.eq(currentEmail))
                                                    .and(HotmailAdr_Table.EmailType.eq("Hotmail"))
                                                    .execute();
                                        } else {
                                            List<HotmailAdr> listDefaultLabels = new Select()
                                                    .from(HotmailAdr.class)
                                                    .where(HotmailAdr_Table.Email.eq(currentEmail
                                                    )).and(HotmailAdr_Table.EmailType.eq("Hotmail")).queryList();
                                            if (listDefaultLabels.size() > 0) {
                                                if (listDefaultLabels.get(0).getPageno() == null) {
                                                    SQLite.update(HotmailAdr.class)
                                                            .set(HotmailAdr_Table.NextPageToken.eq(pageToken))
                                                            .where(HotmailAdr_Table.Email.eq(currentEmail))
                                                            .and(HotmailAdr_Table.EmailType.eq("Hotmail"))
                                                            .execute();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception err) {
                                    // With no @odata.nextLink pageToken becomes null while the
                                    // stored NextPageToken keeps its value, so the next Inbox
                                    // paging fetch reads that stored link back.
                                    pageToken = null;
                                }
                                JSONArray jsonArray = Totalobj.getJSONArray("value");
                                Log.d(TAG, String.valueOf(jsonArray.length()));
                                // Same parsing rules as the search task's loop: a missing required
                                // field skips the message with continue, here after logging the
                                // exception.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String Subject = "";
                                    JSONObject json = null;
                                    String Id = "";
                                    String CreatedDateTime = "";
                                    String LastModifiedDateTime = "";
                                    String ChangeKey = "";
                                    String ReceivedDateTime = "";
                                    String SentDateTime = "";
                                    String HasAttachments = "false";
                                    String InternetMessageId = "";
                                    String BodyPreview = "";
                                    String Importance = "";
                                    String ParentFolderId = "";
                                    String ConversationId = "";
                                    String ConversationIndex = "";
                                    String IsRead = "false";
                                    String IsDraft = "false";
                                    String WebLink = "";
                                    String BodyContent = "";
                                    String BodyContentType = "text/html";
                                    String EmailAddressName = "";
                                    String EmailAddress = "";
                                    try {
                                        json = jsonArray.getJSONObject(i);
                                        Id = (json.getString("id"));
                                    } catch (Exception e) {
                                        Id = "";
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }

                                    try {
                                        CreatedDateTime = (json.getString("createdDateTime"));
                                    } catch (Exception e) {
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }

                                    try {
                                        LastModifiedDateTime = (json.getString("lastModifiedDateTime"));
                                    } catch (Exception e) {
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }
                                    try {
                                        ChangeKey = (json.getString("changeKey"));
                                    } catch (Exception e) {
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }

                                    try {
                                        ReceivedDateTime = (json.getString("receivedDateTime"));
                                    } catch (Exception e) {
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }
                                    try {
                                        SentDateTime = (json.getString("sentDateTime"));
                                    } catch (Exception e) {
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }
                                    try {
                                        HasAttachments = (json.getString("hasAttachments"));
                                    } catch (Exception e) {
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }
                                    try {
                                        InternetMessageId = (json.getString("internetMessageId"));
                                    } catch (Exception e) {
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }
                                    try {
                                        Subject = (json.getString("subject"));
                                    } catch (Exception e) {
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }
                                    try {
                                        BodyPreview = (json.getString("bodyPreview"));
                                    } catch (Exception e) {
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }
                                    try {
                                        Importance = (json.getString("importance"));
                                    } catch (Exception e) {
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }
                                    try {
                                        ParentFolderId = (json.getString("parentFolderId"));
                                    } catch (Exception e) {
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }
                                    try {
                                        ConversationId = (json.getString("conversationId"));
                                    } catch (Exception e) {
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }
                                    try {
                                        ConversationIndex = (json.getString("conversationIndex"));
                                    } catch (Exception e) {
                                        Log.d(TAG, String.valueOf(e));
                                        continue;
                                    }

                                    try {
                                        IsRead = (json.getString("isRead"));
                                        IsDraft = (json.getString("isDraft"));
                                        WebLink = (json.getString("webLink"));
                                        JSONObject jsonBody = json.getJSONObject("body");
                                        BodyContent = jsonBody.getString("content");
                                        BodyContentType = jsonBody.getString("contentType");
                                        if (!IsDraft.equals("true")) {
                                            JSONObject jsonFrom = null;
                                            // Sender parts that are JSON null give empty strings;
                                            // a null "from" leaves both sender fields empty, as a
                                            // draft always does.
                                            jsonFrom = json.isNull("from") ? null : json.getJSONObject("from");
                                            if (jsonFrom != null) {
                                                JSONObject jsonEmailAddress = jsonFrom.isNull("emailAddress") ? null : jsonFrom.getJSONObject("emailAddress");
                                                if (jsonEmailAddress != null) {
                                                    EmailAddressName = jsonEmailAddress.isNull("name") ? "" : jsonEmailAddress.getString("name");
                                                    EmailAddress = jsonEmailAddress.isNull("address") ? "" : jsonEmailAddress.getString("address");
                                                } else {
                                                    EmailAddressName = "";
                                                    EmailAddress = "";
                                                }
                                            }

                                        }

                                        List<String> EmailAddressToName = new ArrayList<String>();
                                        List<String> EmailAddressTo = new ArrayList<String>();
                                        String ToAddressesComaSeperate = "";
                                        JSONArray jsonToRecipients = json.getJSONArray("toRecipients");
                                        for (int j = 0; j < jsonToRecipients.length(); j++) {
                                            JSONObject toRecipients = jsonToRecipients.getJSONObject(j);
                                            JSONObject jsonEmailAddress = toRecipients.getJSONObject("emailAddress");
                                            String toRecipientsEmailAddressName = jsonEmailAddress.getString("name");
                                            String toRecipientsEmailAddress = jsonEmailAddress.getString("address");


                                            EmailAddressToName.add(toRecipientsEmailAddressName);
                                            EmailAddressTo.add(toRecipientsEmailAddress);
                                            if (ToAddressesComaSeperate == "") {
                                                ToAddressesComaSeperate = toRecipientsEmailAddress;
                                            } else {
                                                ToAddressesComaSeperate = ToAddressesComaSeperate + "," + toRecipientsEmailAddress;
                                            }
                                        }


                                        List<String> EmailAddressCcName = new ArrayList<String>();
                                        List<String> EmailAddressCcAddress = new ArrayList<String>();
                                        JSONArray jsonCcRecipients = json.getJSONArray("ccRecipients");
                                        String CCAddressesComaSeperate = "";
                                        for (int j = 0; j < jsonCcRecipients.length(); j++) {
                                            JSONObject ccRecipients = jsonCcRecipients.getJSONObject(j);
                                            JSONObject jsonEmailAddress = ccRecipients.getJSONObject("emailAddress");
                                            String ccRecipientsEmailAddressName = jsonEmailAddress.getString("name");
                                            String ccRecipientsEmailAddressAddress = jsonEmailAddress.getString("address");
                                            EmailAddressCcName.add(ccRecipientsEmailAddressName);
                                            EmailAddressCcAddress.add(ccRecipientsEmailAddressAddress);
                                            if (CCAddressesComaSeperate != "") {
                                                CCAddressesComaSeperate = CCAddressesComaSeperate + "," + ccRecipientsEmailAddressAddress;
                                            } else {
                                                CCAddressesComaSeperate = ccRecipientsEmailAddressAddress;
                                            }
                                        }


                                        List<String> EmailAddressBccName = new ArrayList<String>();
                                        List<String> EmailAddressBccAddress = new ArrayList<String>();
                                        JSONArray jsonBccRecipients = json.getJSONArray("bccRecipients");
                                        String BCCAddressesComaSeperate = "";

                                        for (int j = 0; j < jsonBccRecipients.length(); j++) {
                                            JSONObject bccRecipients = jsonBccRecipients.getJSONObject(j);

                                            JSONObject jsonEmailAddress = bccRecipients.getJSONObject("emailAddress");
                                            String bccRecipientsEmailAddressName = jsonEmailAddress.getString("name");
                                            String bccRecipientsEmailAddressAddress = jsonEmailAddress.getString("address");
                                            EmailAddressBccName.add(bccRecipientsEmailAddressName);
                                            EmailAddressBccAddress.add(bccRecipientsEmailAddressAddress);

                                            if (BCCAddressesComaSeperate == "") {
                                                BCCAddressesComaSeperate = bccRecipientsEmailAddressAddress;
                                            } else {
                                                BCCAddressesComaSeperate = BCCAddressesComaSeperate + "," + bccRecipientsEmailAddressAddress;
                                            }
                                        }
                                        Message_Hotmail newMessage = new Message_Hotmail();
                                        newMessage.setMessage_id(Id);
                                        newMessage.setCreatedDateTime(CreatedDateTime);
                                        newMessage.setLastModifiedDateTime(LastModifiedDateTime);
                                        newMessage.setChangeKey(ChangeKey);
                                        newMessage.setReceivedDateTime(ReceivedDateTime);
                                        newMessage.setSentDateTime(SentDateTime);
                                        if (HasAttachments.equals("true")) {
                                            newMessage.setHasAttachments(true);
                                            // The attachment request is queued while newMessage is
                                            // still being filled in; its reply writes the same
                                            // object again with hasImages set.
                                            FetchAttachment(newMessage);
                                        } else {
                                            newMessage.setHasAttachments(false);
                                        }
                                        newMessage.setInternetMessageId(InternetMessageId);
                                        newMessage.setSubject(Subject);
                                        newMessage.setBodyPreview(BodyPreview);
                                        newMessage.setImportance(Importance);
                                        newMessage.setParentFolderId(ParentFolderId);
                                        newMessage.setConversationId(ConversationId);
                                        newMessage.setConversationIndex(ConversationIndex);
                                        newMessage.setEmail(authResult.getAccount().getUsername());
                                        newMessage.setUID(authResult.getAccount().getId());
                                        newMessage.setToRecipients_name(EmailAddressToName);
                                        newMessage.setToRecipients_address(EmailAddressTo);
                                        newMessage.setCcRecipients_name(EmailAddressCcName);
                                        newMessage.setCcRecipients_address(EmailAddressCcAddress);
                                        newMessage.setBccRecipients_name(EmailAddressBccName);
                                        newMessage.setBccRecipients_address(EmailAddressBccAddress);

                                        newMessage.setToRecipients_CommaSeperate(ToAddressesComaSeperate);
                                        newMessage.setCcRecipients_CommaSeperate(CCAddressesComaSeperate);
                                        newMessage.setBccRecipients_CommaSeperate(BCCAddressesComaSeperate);

                                        if (IsRead.equals("true")) {
                                            newMessage.setRead(true);
                                        } else {
                                            newMessage.setRead(false);
                                        }
                                        if (IsDraft.equals("true")) {
                                            newMessage.setDraft(true);
                                        } else {
                                            newMessage.setDraft(false);
                                        }
                                        newMessage.setWebLink(WebLink);
                                        newMessage.setBody_contentType(BodyContentType);
                                        newMessage.setBody_content(BodyContent);
                                        newMessage.setFromname(EmailAddressName);
                                        newMessage.setFromemail(EmailAddress);
                                        newMessage.setColor(mUtils.getRandomMaterialColor());

                                        List<Message_Hotmail> list = new Select()
                                                .from(Message_Hotmail.class)
                                                .where(Message_Hotmail_Table.message_id.eq(Id
                                                )).queryList();
                                        // An already stored message is updated but neither listed
                                        // nor counted, so only newly saved messages reach the
                                        // list.
                                        if (list.size() > 0) {
                                            // A freshly built message has no row id, so it takes the stored row's id to update it.
                                            newMessage.setId(list.get(0).getId());
                                            newMessage.update();
                                        } else {
                                            newMessage.save();
                                            finalMessageListReceived.add(newMessage);
                                            itemCount++;
                                        }

                                    } catch (Exception err) {
                                        Log.d(TAG, String.valueOf(err));
                                    }
                                }
                                if (finalMessageListReceived == null || finalMessageListReceived.size() == 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshMessages.setRefreshing(false);
                                        }
                                    });
                                } else {
                                    Log.d(TAG, String.valueOf(finalMessageListReceived.size()));
                                    Log.d(TAG, String.valueOf(clear));
                                    // A first-page load prepends: with 30 cached rows and 2 new
                                    // messages, the new ones take positions 0 and 1 and the cached
                                    // rows follow; then the adapter and scroll state are
                                    // refreshed.
                                    if (clear) {
                                        messageList.addAll(0, finalMessageListReceived);
                                        Log.i("thispagetoken", messageList.size() + " ");
                                        messagesAdapter.refreshAdsData();
                                        messagesAdapter.notifyDataSetChanged();
                                        Scrolllistener.resetState();
                                        Log.d(TAG, "done");
                                    } else {
                                        // A further page is appended and announced as the range
                                        // starting at the old size with itemCount rows.
                                        int currentSize = messageList.size();
                                        messageList.addAll(finalMessageListReceived);
                                        messagesAdapter.notifyItemRangeInserted(
                                                currentSize, itemCount);
                                        Log.d(TAG, "done");
                                    }
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON or has no value array shows an error and
                                // stops the indicator.
                                mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshMessages.setRefreshing(false);
                                    }
                                });
                                Log.i("jsonerror", "1 " + e.toString());
                            }
                        } else {
                            // An empty or error reply hides the spinner and shows an error
                            // snackbar; pageToken keeps its value.
                            loadingSpinner.setVisibility(View.GONE);
                            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                            Log.i("jsonerror", "2 " + s + "  " + pageToken);
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }


            return finalMessageListReceived;
        }

        /**
         * Clears isFetching and the indicator as soon as doInBackground has returned.
         */
        @Override
        protected void onPostExecute(List<Message_Hotmail> output) {
            Log.d(TAG, "done");
            isFetching = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages.setRefreshing(false);
                }
            });
        }

        /**
         * Runs only on cancellation: clears the flag and the indicator and reports an error.
         */
        @Override
        protected void onCancelled() {
            Log.d(TAG, "error");
            isFetching = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages.setRefreshing(false);
                }
            });
            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
            Log.i("jsonerror", "3 ");
        }
    }

    /**
     * Loads the cached Inbox messages of the current email, newest first, and the stored folders,
     * then rebuilds the drawer, with no network call. messageList is not cleared first, so rows
     * are added after whatever it holds; with no stored Inbox row only the folders and drawer are
     * reloaded.
     */
    public void LoadFromDB() {
        List<Label_Hotmail> listDefaultLabels = new Select()
                .from(Label_Hotmail.class)
                .where(Label_Hotmail_Table.Email.eq(currentEmail
                )).and(Label_Hotmail_Table.displayName.eq("Inbox")).queryList();
        if (listDefaultLabels.size() > 0) {
            DefaultLabelID = listDefaultLabels.get(0).getLabel_id();
            List<Message_Hotmail> list = SQLite.select()
                    .from(Message_Hotmail.class)
                    .where(Message_Hotmail_Table.Email
                            .eq(currentEmail
                            )).and(Message_Hotmail_Table.parentFolderId.like("%" + DefaultLabelID + "%")).orderBy(Message_Hotmail_Table.receivedDateTime
                            .desc()).queryList();
            messageList.addAll(list);
            messagesAdapter.refreshAdsData();
            messagesAdapter.notifyDataSetChanged();

        }
        List<Label_Hotmail> list = new Select()
                .from(Label_Hotmail.class)
                .where(Label_Hotmail_Table.Email.eq(currentEmail))
                .queryList();
        LabelList.clear();
        LabelList.addAll(list);
        AddMenu();

    }

    /**
     * Rebuilds messageList with a Message_Hotmail of type 1 inserted after every fifth message.
     * Trace: val counts 1 to 5 over the first five messages; the sixth finds val at 5, so the type
     * 1 row goes before it and val restarts at 1. Ten messages yield one such row, between the
     * fifth and sixth; eleven yield two; exactly five yield none.
     */
    private void AddInterAdsInMailList() {
        List<Message_Hotmail> finalResults = new ArrayList<>();
        int val = 0;
        for (Message_Hotmail group : messageList) {
            if (val == 5) {
                Message_Hotmail MsgGroup = new Message_Hotmail();
                MsgGroup.setType(1);
                finalResults.add(MsgGroup);
                val = 1;
            } else {
                val = val + 1;
            }

            finalResults.add(group);
        }
        messageList.clear();
        messageList.addAll(finalResults);
    }

}
