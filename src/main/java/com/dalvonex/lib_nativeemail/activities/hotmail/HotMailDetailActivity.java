/*
 * Shows one stored mail message: its header, its HTML body in a WebView and its file attachments,
 * with reply, forward and delete actions. onCreate reads the message id, a bearer token and the
 * account email and UID from the launching intent, marks that account as the default HotmailAdr
 * row and loads the Message_Hotmail row; initViews then wires the screen, and setUpWebView renders
 * the body. When the device is online, initViews fetches the attachments with the intent token and
 * marks an unread message as read. At the same time an MSAL single-account client loads the
 * signed-in account, acquires a token silently and fetches the attachments again with that token.
 * AccessTokenYes is the token shared by the Graph requests here and by the compose screen, and the
 * silent token replaces it; myFileList is the list the attachment adapter renders, and both
 * fetches replace its contents.
 */
package com.dalvonex.lib_nativeemail.activities.hotmail;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.api.client.util.Base64;
import com.google.gson.Gson;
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
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.models.Attachment;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail_Table;
import com.dalvonex.lib_nativeemail.models.SomeCustomListener;
import com.dalvonex.lib_nativeemail.utils.AttachmentAdapter;
import com.dalvonex.lib_nativeemail.utils.Utils;
import com.transitionseverywhere.TransitionManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotMailDetailActivity extends AppCompatActivity implements AttachmentAdapter.AttachmentAdapterListener {

    private static final String TAG = "HotMailDetailActivity";

    /**
     * Bearer token sent by FetchAttachment, MarkEmailasRead and DeleteEmail, and handed to the
     * compose screen; it starts as the intent's "AccessToken" extra and is overwritten when silent
     * token acquisition succeeds.
     */
    String AccessTokenYes;

    LinearLayout loadingSpinner;
    private PublicClientApplication sampleApp;

    /**
     * Receives the same silently acquired token as AccessTokenYes in getAuthSilentCallback.
     */
    private String AccessToken;
    Utils mUtils;
    Toolbar toolbar;
    /**
     * Both come from the launching intent; currentEmail picks the default account row in onCreate,
     * and both are passed on to HotmailComposeActivity for reply and forward.
     */
    String currentEmail,currentUID;

    private AttachmentAdapter adapter;
    /**
     * The adapter keeps this same list object, so the fetch callbacks clear and refill it in place
     * and then notify the adapter instead of assigning a new list.
     */
    private List<Attachment> myFileList;

    private RecyclerView.LayoutManager layoutManager;
    RecyclerView listAttachment;

    /**
     * Silent-auth state: the MSAL client is set in the creation callback, the account in
     * loadAccount, and the result in the silent callback.
     */
    private IAuthenticationResult authResult;
    private ISingleAccountPublicClientApplication mSingleAccountApp;
    private IAccount mAccount;

    AVLoadingIndicatorView avLoadingIndicatorView;
    WebView myWebView;
    TextView detail;
    AppCompatTextView txtSubject, txtFrom, txtDate;
    TextView txtFromPreview;

    ConstraintLayout lytFromPreviewParent;
    CoordinatorLayout lytParent;

    AppCompatButton btnRetry;
    LinearLayoutCompat lytError;

    LinearLayoutCompat DetailLayout;
    TextView txtFromDetail,txtToDetail;

    /**
     * Stays null if no local row matches the intent's message id; initViews, setUpWebView and the
     * network methods all dereference it, so they run only after onCreate has found the row.
     */
    Message_Hotmail mMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotmaildetail);

        // getStringExtra returns null when the extra is absent, so this empty value is replaced by
        // null in that case.
        AccessTokenYes="";

        mUtils = new Utils(this);

        //Get Message Object
        String messageId = getIntent().getStringExtra("messageId");
        AccessTokenYes = getIntent().getStringExtra("AccessToken");
        currentEmail = getIntent().getStringExtra("currentEmail");
        currentUID = getIntent().getStringExtra("currentUID");
        Log.d(TAG, "AccessTokenYes "+AccessTokenYes);

        //Set as Default Email
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(false)).execute();
        // The first update clears Default on every account row and this one sets it on the rows
        // whose Email equals currentEmail; if none match, no account is left as the default.
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(true)).where(HotmailAdr_Table.Email.eq(currentEmail)).execute();

        //Get Message From Local Database
        mMessage = SQLite.select().from(Message_Hotmail.class).where(Message_Hotmail_Table.message_id.eq(messageId)).querySingle();

        // With no stored message the screen closes at once through onBackPressed, so it may open
        // the inbox, and no view is ever bound.
        if (mMessage != null) {
            //Init UI
            initViews();
            //WebView
            setUpWebView();
        } else {
            onBackPressed();
        }
    }

    /**
     * Binds every view, wires the menu and navigation, fills the header from mMessage, configures
     * the WebView, and starts the MSAL client plus the online-only network calls; it must run
     * before setUpWebView, which uses myWebView, lytError and the loading indicator bound here.
     */
    private void initViews() {
        lytParent = findViewById(R.id.lytParent);
        toolbar = findViewById(R.id.toolbar);

        txtSubject = findViewById(R.id.txtSubject);
        txtFromPreview = findViewById(R.id.txtFromPreview);
        txtFrom = findViewById(R.id.txtFrom);
        txtDate = findViewById(R.id.txtDate);
        lytFromPreviewParent = findViewById(R.id.lytFromPreviewParent);

        myWebView = findViewById(R.id.mwebView);
        avLoadingIndicatorView = findViewById(R.id.aviLoadingIndicator);
        lytError = findViewById(R.id.lytError);
        btnRetry = findViewById(R.id.btnRetry);

        DetailLayout = findViewById(R.id.DetailLayout);
        // The From/To detail block and the delete spinner start hidden; tapping detail toggles the
        // block, and DeleteEmail shows the spinner.
        DetailLayout.setVisibility(View.GONE);
        detail = findViewById(R.id.detail);
        loadingSpinner = findViewById(R.id.loading_spinner);
        loadingSpinner.setVisibility(View.GONE);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DetailLayout.getVisibility() == View.VISIBLE) {
                    DetailLayout.setVisibility(View.GONE);
                } else {
                    DetailLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        txtFromDetail = findViewById(R.id.txtFromDetail);
        txtToDetail = findViewById(R.id.txtToDetail);

        //Init Toolbar
        toolbar.inflateMenu(R.menu.menu_detail);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Reply and forward start the same compose screen with the same message id, token,
                // email and UID; they differ only in whether the sender address travels under
                // "replyto" or under "forwardto".
                if (item.getItemId() == R.id.action_deleteemail) {
                    DeleteEmailConfirm();
                    return true;
                } else if (item.getItemId() == R.id.action_reply) {
                    Intent intent = new Intent(HotMailDetailActivity.this, HotmailComposeActivity.class);
                    intent.putExtra("msgid", mMessage.getMessage_id());
                    intent.putExtra("replyto", mMessage.getFromemail());
                    intent.putExtra("Token", AccessTokenYes);
                    intent.putExtra("Email", currentEmail);
                    intent.putExtra("UID", currentUID);
                    startActivity(intent);
                    return true;
                } else if (item.getItemId() == R.id.action_forward) {
                    Intent intent = new Intent(HotMailDetailActivity.this, HotmailComposeActivity.class);
                    intent.putExtra("msgid", mMessage.getMessage_id());
                    intent.putExtra("forwardto", mMessage.getFromemail());
                    intent.putExtra("Token", AccessTokenYes);
                    intent.putExtra("Email", currentEmail);
                    intent.putExtra("UID", currentUID);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Fill Views with mMessage Data
        txtSubject.setText(mMessage.getSubject());

        //From
        txtFromDetail.setText(mMessage.getFromemail());

        //To
        txtToDetail.setText(mMessage.getEmail());

        //INITIAL LETTER ...
        if (mMessage.isDraft()) {
            if(mMessage.getToRecipients_address() != null && mMessage.getToRecipients_address().size() > 0) {
                txtFromPreview.setText(mMessage.getToRecipients_address().get(0).substring(0, 1).toUpperCase(Locale.ENGLISH));
                txtFrom.setText(mMessage.getToRecipients_address().get(0));
            }
        }else{
            // For a received message, the initial comes from the sender's display name while the
            // address line shows the sender's email; an empty name leaves the initial at its
            // layout text.
            if (mMessage.getFromname() != null && !mMessage.getFromname().isEmpty()) {
                txtFromPreview.setText(mMessage.getFromname().substring(0, 1).toUpperCase(Locale.ENGLISH));
            }
            txtFrom.setText(mMessage.getFromemail());
        }

        // The stored received time is turned into a string and reformatted by Utils; if it cannot
        // be parsed, the date view is left as laid out.
        try {
            txtDate.setText(mUtils.timestampToDate_Hotmal(mMessage.getReceivedDateTime().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        listAttachment = findViewById(R.id.listAttachment);
        myFileList = new ArrayList<>();
        // The adapter reports icon taps back to this activity through onIconClicked and
        // onIconDownladClicked, using positions in myFileList.
        adapter = new AttachmentAdapter(this, myFileList, false, true, this);

        layoutManager = new LinearLayoutManager(this);

        listAttachment.setLayoutManager(layoutManager);
        listAttachment.setAdapter(adapter);

        //Set Gradiant
        ((GradientDrawable)lytFromPreviewParent.getBackground()).setColor(mMessage.getColor());

        myWebView.setVerticalScrollBarEnabled(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        myWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        myWebView.setLongClickable(true);
        // An initial scale of 1 together with the wide viewport and overview mode lets the body
        // open zoomed out to the screen width, and the user can still pinch-zoom without on-screen
        // controls.
        myWebView.setInitialScale(1);

        WebSettings settings = myWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // Scripts in the message HTML do not run, so the body is rendered as static markup.
        settings.setJavaScriptEnabled(false);
        settings.setLoadWithOverviewMode(true);

        myWebView.setWebChromeClient(new WebChromeClient());
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                lytError.setVisibility(View.GONE);
                avLoadingIndicatorView.smoothToHide();
                myWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("Info", String.format("code: %d\tdescription: %s\turl: %s", errorCode, description, failingUrl));
                TransitionManager.beginDelayedTransition(lytParent);
                myWebView.setVisibility(View.GONE);
                lytError.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.smoothToHide();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError e) {
                super.onReceivedError(view, request, e);
                Log.e("Info", String.format("code: %d\tdescription: %s\turl: %s", e.getErrorCode(), e.getDescription(), request.getUrl()));
                TransitionManager.beginDelayedTransition(lytParent);
                myWebView.setVisibility(View.GONE);
                lytError.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.smoothToHide();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(view, request, response);
                Log.e("Info", String.format("code: %d\tdescription: %s\turl: %s", response.getStatusCode(), response.getReasonPhrase(), request.getUrl()));
                TransitionManager.beginDelayedTransition(lytParent);
                myWebView.setVisibility(View.GONE);
                lytError.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.smoothToHide();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
                Log.e("Info", error.toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(request.getUrl());
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // Retry re-renders the locally stored body; it makes no network request.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpWebView();
            }
        });

        // The MSAL client is created asynchronously from the raw config; once it exists, and only
        // if the device is online, loadAccount starts the silent token flow that ends in
        // fetchAttachmentNew. A creation failure only shows a toast.
        PublicClientApplication.createSingleAccountPublicClientApplication(getApplicationContext(),
                R.raw.auth_config_single_account, new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(ISingleAccountPublicClientApplication application) {
                        mSingleAccountApp = application;
                        if (mUtils.isDeviceOnline()) loadAccount();
                    }

                    @Override
                    public void onError(MsalException exception) {
                        Toast.makeText(HotMailDetailActivity.this, "error", Toast.LENGTH_SHORT).show();
                    }
                });

        //Fetch Attachment
        if (mUtils.isDeviceOnline()) {
            // Offline, neither the attachment list nor the read flag is requested, so the list
            // stays empty; the read request is sent only when the local row still says unread.
            FetchAttachment();
            if (!mMessage.isRead()) MarkEmailasRead();
        }
    }

    /**
     * Sends a PATCH whose JSON body is a serialized compose Message with isRead set to true; any
     * result other than the literal "Error" sets the local row's isRead to true, so the next visit
     * to this screen skips the request.
     */
    private void MarkEmailasRead() {
        Log.d("output read",String.valueOf(mMessage.isRead()));

        String url = Constant.MSGRAPH_URL + "/me/messages/{id}";
        String messageId = mMessage.getMessage_id();
        // For a message id "abc", the URL becomes MSGRAPH_URL + "/me/messages/abc"; the same
        // substitution is used for the delete and attachments URLs.
        url = url.replace("{id}", messageId);
        HotmailComposeActivity.Message message = new HotmailComposeActivity.Message();
        message.isRead = true;
        Gson gson = new Gson();
        String jsonBody = gson.toJson(message);

        try {
            mUtils.CallVolleyRequest(AccessTokenYes, Request.Method.PATCH, jsonBody, url, new SomeCustomListener<String>() {
                @Override
                public void getResult(String result) {
                    if (!result.equals("Error")) {
                        Log.d("output result",result);
                        SQLite.update(Message_Hotmail.class).set(Message_Hotmail_Table.isRead.eq(true)).where(Message_Hotmail_Table.message_id.eq(mMessage.getMessage_id())).execute();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepends a viewport meta tag and a style block to the stored HTML body: images are capped at
     * the screen width minus 26 px, so a 1080 px wide screen allows 1054 px, and text selection is
     * turned off. The null base URL means the body's relative links have no site to resolve
     * against.
     */
    private void setUpWebView() {
        // The WebView stays hidden behind the loading indicator until onPageFinished or an error
        // callback decides which view to show.
        myWebView.setVisibility(View.GONE);
        lytError.setVisibility(View.GONE);
        avLoadingIndicatorView.smoothToShow();

        try {
            int WIDTH = getResources().getDisplayMetrics().widthPixels;
            String text = "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width\" />" +
                    "<style>  img { display: block; max-width: " + (WIDTH - 26) + "px; height: auto;} body {word-wrap: break-word; -webkit-touch-callout: none; -webkit-user-select: none; -khtml-user-select: none; -moz-user-select: none; -ms-user-select: none; user-select: none; } </style>" +
                    mMessage.getBody_content();
            myWebView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        } catch (Exception e) {
            Log.w("Info", e);
            e.printStackTrace();
            TransitionManager.beginDelayedTransition(lytParent);
            myWebView.setVisibility(View.GONE);
            lytError.setVisibility(View.VISIBLE);
            avLoadingIndicatorView.smoothToHide();
        }
    }

    /**
     * Taps on an attachment icon itself do nothing; only the download icon acts.
     */
    @Override
    public void onIconClicked(int position) {

    }

    @Override
    public void onIconDownladClicked(int position) {
        // The position indexes myFileList, which is the same list the adapter draws, and the
        // item's Base64 content and name are passed to downloadFile.
        downloadFile(myFileList.get(position).getFileBytes(), myFileList.get(position).getFilename());
    }

    //Fetch
    public void FetchAttachment() {

        // Requests the message's attachments with the intent token and builds one Attachment for
        // each entry that carries file content. The list is replaced only when at least one such
        // entry arrives, so an empty reply keeps what fetchAttachmentNew may already have shown;
        // because both fetches replace the list rather than add to it, their results never pile
        // up.
        String url = Constant.MSGRAPH_URL + "/me/messages/{id}/attachments";
        String messageId = mMessage.getMessage_id();
        url = url.replace("{id}", messageId);

        final List<Attachment> attachmentList = new ArrayList<>();

        // Uses the shared queue from Utils rather than one per call.
        RequestQueue queue = Utils.requestQueue(this);
        JSONObject jsonparams = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, jsonparams, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            JSONArray array = obj.getJSONArray("value");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                // Each entry must have an "id"; a missing one throws
                                // JSONException, which ends the whole parse, and the list keeps
                                // its earlier contents.
                                json.getString("id");
                                // Attached items and reference attachments carry no file content.
                                if (!json.has("contentBytes")) continue;
                                // name, contentBytes and contentType are also required: if any is
                                // absent, the whole response is dropped in the same way.
                                String attachmentName = json.getString("name");
                                String content = json.getString("contentBytes");
                                String type = json.getString("contentType");

                                Attachment attachment = new Attachment();
                                attachment.setFilename(attachmentName);
                                attachment.setFileBytes(content);
                                attachment.setMimeType(type);

                                attachment.setEmailType("Hotmail");

                                attachment.setOperationtype("fetch");
                                attachmentList.add(attachment);
                            }

                            // An empty result returns early and leaves the current list and the
                            // adapter untouched.
                            if (attachmentList == null || attachmentList.size() == 0) return;

                            myFileList.clear();
                            myFileList.addAll(attachmentList);
                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, so the list keeps whatever it already holds.
                        Log.d(TAG, "Error: " + error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AccessTokenYes);
                return headers;
            }
        };
        Log.d(TAG, "Adding HTTP GET to Queue, Request: " + jsonObjectRequest.toString());
        // A 3000 ms timeout with Volley's default single retry and a backoff multiplier of 1: the
        // first try waits 3000 ms and the retry waits 3000 + 3000 × 1 = 6000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    /**
     * Same parsing and list replacement as FetchAttachment, but the token comes from the silent
     * authentication result and the request goes through MSGraphRequestWrapper; it is called only
     * from the silent callback's onSuccess.
     */
    private void fetchAttachmentNew(IAuthenticationResult authResult, String endpoint) {
        MSGraphRequestWrapper.callGraphAPIUsingVolley(
                this,
                endpoint,
                authResult.getAccessToken(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A new list is built for each response, so a partial parse never reaches
                        // myFileList.
                        final List<Attachment> attachmentList = new ArrayList<>();
                        /* Successfully called graph, process data and send to UI */
                        Log.i("RESPONSE","Response: " + response.toString());
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            JSONArray array = obj.getJSONArray("value");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                json.getString("id");
                                // Attached items and reference attachments carry no file content.
                                if (!json.has("contentBytes")) continue;
                                String attachmentName = json.getString("name");
                                String content = json.getString("contentBytes");
                                String type = json.getString("contentType");

                                Attachment attachment = new Attachment();
                                attachment.setFilename(attachmentName);
                                attachment.setFileBytes(content);
                                attachment.setMimeType(type);

                                attachment.setEmailType("Hotmail");

                                attachment.setOperationtype("fetch");
                                attachmentList.add(attachment);
                            }

                            // As in FetchAttachment, a response with no file attachments leaves
                            // the current list unchanged.
                            if (attachmentList.size() == 0) return;

                            myFileList.clear();
                            myFileList.addAll(attachmentList);
                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "Error: " + error.toString());
                    }
                });
    }

    //Download
    public void downloadFile(String fileData, String filename) {
        // Everything up to the first comma is dropped, so a data-URI form such as
        // "data:...;base64,QUJD" decodes only "QUJD"; plain Base64 has no comma, indexOf gives -1,
        // and the + 1 keeps the whole string.
        byte[] fileBytes = Base64.decodeBase64(fileData.substring(fileData.indexOf(",") + 1));
        Log.d("File Download", "File Download start");

        // Files go to a "mydir" folder in the app's internal files directory; the folder is
        // created on first use.
        File filePath = new File(getFilesDir(), "mydir"); // folder "mydir" in internal storage
        if (!filePath.exists()) {
            filePath.mkdir(); // this will create folder.
        }

        try {
            // Only the last path segment of the name is kept, so "../x/report.pdf" becomes
            // "report.pdf"; the canonical parent check then requires the file to sit directly in
            // mydir, otherwise the IOException reaches the catch below.
            File file = new File(filePath, new File(filename).getName());// file path to save
            if (!filePath.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
                throw new IOException("Invalid file name: " + filename);
            }
            // An existing file of the same name is overwritten.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(fileBytes);
                fos.flush();
            } finally {
                fos.close();
            }

            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            if (mimeType == null) mimeType = "*/*";

            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            //To overcome FileProvider Exposure Uri problem
            Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            /*From API 24 you can't expose the Uri associated with the file.
            You need to create a ContentProvider (or using the known FileProvider) which generates a content protocol*/
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            viewIntent.setDataAndType(fileUri,mimeType);
            // If no app can view the type, the exception ends in the catch, and the file stays
            // saved in mydir.
            startActivity(viewIntent);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Download Error", e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same menu as the toolbar into the activity's options menu;
        // onOptionsItemSelected handles only delete there, and any other item goes to the
        // superclass.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_deleteemail) {
            DeleteEmailConfirm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Delete runs only after the user confirms; the negative button just dismisses the dialog.
     */
    private void DeleteEmailConfirm() {
        new AlertDialog.Builder(HotMailDetailActivity.this)
                .setTitle(R.string.app_name)
                .setMessage("Do you really want to Delete?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DeleteEmail();
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Shows the spinner and sends a DELETE for the message with the current token. On success, the
     * local row is removed and the inbox is brought to the front in place of this screen; on
     * failure, the spinner is hidden and an error snackbar is shown.
     */
    private void DeleteEmail() {
        loadingSpinner.setVisibility(View.VISIBLE);

        String url = Constant.MSGRAPH_URL + "/me/messages/{id}";
        String messageId = mMessage.getMessage_id();
        url = url.replace("{id}", messageId);
        Log.d("url",url);
        RequestQueue queue = Utils.requestQueue(this);
        // prepare the Request
        StringRequest request = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response.toString());
                if (response != null) {
                    Log.d("Response", response.toString());
                    // The local row is deleted only after the server accepts the request, so a
                    // failed call leaves both copies in place.
                    SQLite.delete().from(Message_Hotmail.class).where(Message_Hotmail_Table.message_id.eq(mMessage.getMessage_id())).execute();
                    mUtils.showSnackbar(lytParent, getString(R.string.delete_email_message));
                    Intent intent = new Intent(HotMailDetailActivity.this, HotmailInboxActivity.class);
                    // The inbox that opened this screen is replaced, so none lists the message.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    loadingSpinner.setVisibility(View.GONE);
                    mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.toString());
                loadingSpinner.setVisibility(View.GONE);
                mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AccessTokenYes); // <-- Here is the oauth key
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return ("application/json; charset=utf-8");
            }
       };
        Log.d(TAG, "Adding HTTP GET to Queue, Request: " + request.toString());
        // Same timeout and retry policy as FetchAttachment: 3000 ms, then 6000 ms for the single
        // retry.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Also reached from the toolbar's navigation icon and from onCreate when the message is
     * missing; when this screen is the only activity in its task, the inbox is started before
     * finishing, so going back lands in the app's mail list instead of leaving the app.
     */
    @Override
    public void onBackPressed() {
        //Open the inbox when this activity is the root of the task
        if (!this.isTaskRoot()) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(HotMailDetailActivity.this, HotmailInboxActivity.class));
            finish();
        }
    }

    /**
     * Load the currently signed-in account, if there's any.
     */
    private void loadAccount() {
        // Called only from the client-creation callback, but this guard keeps an earlier call from
        // failing before the client exists.
        if (mSingleAccountApp == null) {
            return;
        }

        // Account lookup is asynchronous; only onAccountLoaded continues the flow, and account
        // changes or errors are merely logged.
        mSingleAccountApp.getCurrentAccountAsync(new ISingleAccountPublicClientApplication.CurrentAccountCallback() {
            @Override
            public void onAccountLoaded(IAccount activeAccount) {
                mAccount = activeAccount;
                // Requests a token for the "user.read" scope from the account's own authority
                // without any UI; the result arrives in getAuthSilentCallback.
                mSingleAccountApp.acquireTokenSilentAsync(new String[]{"user.read"}, mAccount.getAuthority(), getAuthSilentCallback());
                Log.i("LOGIN","onAccountLoaded");
            }

            @Override
            public void onAccountChanged(IAccount priorAccount, IAccount currentAccount) {
                if (currentAccount == null) {
                    Log.i("LOGIN","ONACCOUNTCHANGEDIF");
                }
                Log.i("LOGIN","ONACCOUNTCHANGED");
            }

            @Override
            public void onError(MsalException exception) {
               Log.i("LOGIN","ONERRor");
            }
        });
    }

    /**
     * Callback used in for silent acquireToken calls.
     */
    private SilentAuthenticationCallback getAuthSilentCallback() {
        // On success, the result is stored and its token replaces AccessTokenYes, so later
        // deletes, read updates, and reply or forward launches use it, and then the attachments
        // are fetched again with it. On failure, the intent token stays in use.
        return new SilentAuthenticationCallback() {

            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                authResult = authenticationResult;
                AccessToken = authResult.getAccessToken();
                AccessTokenYes = authResult.getAccessToken();
                fetchAttachmentNew(authenticationResult,Constant.MSGRAPH_URL + "/me/messages/"+mMessage.getMessage_id()+"/attachments");
                Log.i("Authentication", authenticationResult.toString());
            }

            @Override
            public void onError(MsalException e) {
                Log.d(TAG, "Authentication failed: " + e.toString());

                // None of these branches acts, so every kind of MSAL failure ends with the log
                // line above and no retry or sign-in prompt.
                if (e instanceof MsalClientException) {
                    /* Exception inside MSAL, more info inside MsalError.java */
                } else if (e instanceof MsalServiceException) {
                    /* Exception when communicating with the STS, likely config issue */
                } else if (e instanceof MsalUiRequiredException) {
                   /* The tokens expired, last exception caused UI context */
                }
            }
        };
    }
}
