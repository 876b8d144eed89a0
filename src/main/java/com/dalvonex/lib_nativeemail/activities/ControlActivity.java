/*
 * Runs the app's control screen: it loads ads, handles an "open_file" intent that carries a
 * content URI by resolving it through PickiT, wires the settings and billing views, and may start
 * the trial and paywall flow on the main thread. It also posts an ongoing notification with four
 * shortcut buttons and registers a restart alarm. The layout must be set before any findViewById,
 * and checkIntent runs before initialize in onCreate. PickiT reports back through the PickiTon
 * callbacks, which show and hide a shared loading dialog around path resolution. Back presses are
 * counted in shared preferences, and every press opens the exit dialog.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.brivenia.ads_module.AdHelper;
import com.brivenia.analytics.TrackEvents;
import com.brivenia.billing.AdaptyUseCase;
import com.brivenia.billing.BillingFlowVariables;
import com.brivenia.billing.PlacementIds;
import com.arasthel.asyncjob.AsyncJob;
import com.selrivio.ads_module.billing.helper.BillingHelp;
import com.selrivio.utilities.permissions.PermissionUtils;
import com.selrivio.utilities.util.ConnectionUtils;
import com.selrivio.utilities.util.MsgHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.RestartBroadcastReceiver;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity;
import com.dalvonex.lib_nativeemail.activities.tools.QRScanActivity;
import com.dalvonex.lib_nativeemail.utils.PermissionsUtils;
import com.dalvonex.lib_nativeemail.utils.StringUtils;
import com.dalvonex.lib_nativeemail.utils.common.LoadingDialog;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Acts as its own PickiT callback target, so the PickiT created in checkIntent reports back
 * through the PickiTon methods of this instance.
 */
public class ControlActivity extends BaseSectionsActivity implements PickiTCallbacks {

    public static final int READ_PERMISSION_CODE = 42042;
    /**
     * The builder's setChannelId and the NotificationChannel created below must use this same ID,
     * or the notification is posted to a channel that was never created.
     */
    private static final String CHANNEL_ID = "notification channel";
    /**
     * A fixed ID means every call to createFixedNotification replaces the one notification instead
     * of adding another.
     */
    private static final int NOTIFICATION_ID = 101;
    public static String TAG = "ControlActivity";
    /**
     * Passed by setPermissions and matched in onRequestPermissionsResult, so both must keep the
     * same value.
     */
    private final int WRITE_PERMISSION_CODE = 101;
    /**
     * Set in onCreate before initialize runs, because initialize passes it to the billing check.
     */
    private Context mContext;
    LinearLayout llSettings;
    Toolbar toolbar;

    LinearLayout cdo_settings;
    LinearLayout cdo_last_call;
    TextView remove_ads;
    private ImageView upgrade_pro_plan_iv;
    /**
     * Created lazily in checkIntent and kept for the activity's lifetime.
     */
    private PickiT pickiT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, which would otherwise return null.
        setContentView(R.layout.layout_control_activity);
        mContext = this;
        AdHelper.INSTANCE.loadAllAds(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_short_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.appTextColor));
        // Handles a launching open_file intent before initialize wires the views.
        checkIntent();

        initialize();
        // The second ad load is posted to the main looper 1000 ms later, so it runs after onCreate
        // has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdHelper.INSTANCE.loadAllAds(ControlActivity.this);
            }
        }, 1000);


        RenderNavigation();

        RenderTools();
        // Register the restart alarm
        RestartBroadcastReceiver.registerAlarm(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A null or empty result, which the platform delivers when a request is interrupted,
        // returns here before anything is logged.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        Log.d(TAG, "onRequestPermissionResult. requestCode = " + requestCode + ", permissions = " + Arrays.toString(permissions) + ", grantResults = " + Arrays.toString(grantResults));

        switch (requestCode) {
            case WRITE_PERMISSION_CODE: {
                // Index i pairs permissions[i] with grantResults[i], so each grant is judged on
                // its own. For example, READ_CONTACTS granted and CALL_PHONE denied send only
                // READ_CONTACTS to setCDOPolicy.
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        setCDOPolicy(permissions[i]);
                    } else if (grantResult == PackageManager.PERMISSION_DENIED) {
                        switch (permissions[i]) {
                            case Manifest.permission.WRITE_CONTACTS:

                                break;
                            case Manifest.permission.READ_PHONE_STATE:

                                break;
                            case Manifest.permission.READ_CONTACTS:

                                break;
                            case Manifest.permission.CALL_PHONE:

                                break;
                            case Manifest.permission.ANSWER_PHONE_CALLS:

                                break;
                            case Manifest.permission.READ_CALL_LOG:

                                break;
                            case Manifest.permission.ACCESS_COARSE_LOCATION:

                                break;
                            case Manifest.permission.ACCESS_FINE_LOCATION:

                                break;
                        }
                    }
                }
            }
            // Request codes other than WRITE_PERMISSION_CODE match no case and are ignored.
            break;
        }

    }

    private void setCDOPolicy(String permissionType) {
        switch (permissionType) {
            case Manifest.permission.CALL_PHONE:
                break;
            case Manifest.permission.READ_PHONE_STATE:
                break;
            case Manifest.permission.ANSWER_PHONE_CALLS:
                break;
            case Manifest.permission.WRITE_CONTACTS:

                break;
            case Manifest.permission.READ_CONTACTS:
                break;
            case Manifest.permission.READ_CALL_LOG:
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                break;
        }
    }

    /**
     * Asks for eight permissions in one request under WRITE_PERMISSION_CODE, so the answers come
     * back to the first case of onRequestPermissionsResult as parallel arrays.
     */
    private void setPermissions() {
        List<String> permissionLst = new ArrayList<>();
        permissionLst.add(Manifest.permission.READ_PHONE_STATE);
        permissionLst.add(Manifest.permission.CALL_PHONE);
        permissionLst.add(Manifest.permission.ANSWER_PHONE_CALLS);
        permissionLst.add(Manifest.permission.WRITE_CONTACTS);
        permissionLst.add(Manifest.permission.READ_CONTACTS);
        permissionLst.add(Manifest.permission.READ_CALL_LOG);
        permissionLst.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionLst.add(Manifest.permission.ACCESS_FINE_LOCATION);

        // The array is sized to the list, so toArray fills it directly rather than allocating a
        // new one.
        ActivityCompat.requestPermissions(this, permissionLst.toArray(new String[permissionLst.size()]), WRITE_PERMISSION_CODE);

    }

    private void initialize() {
        upgrade_pro_plan_iv = findViewById(R.id.upgrade_pro_plan_iv);

        llSettings = findViewById(R.id.llSettings);
        // The settings row depends on the cdo_enabled resource flag. When the flag is false, the
        // row is removed from the layout with GONE rather than just hidden.
        if (!getApplicationContext().getResources().getBoolean(R.bool.cdo_enabled)) {
            llSettings.setVisibility(View.GONE);
        }

        cdo_settings = findViewById(R.id.cdo_settings);
        cdo_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        cdo_last_call = findViewById(R.id.cdo_last_call);
        remove_ads = findViewById(R.id.remove_ads);

        // The crown icon is set to GONE in both branches. Only remove_ads is made visible, and
        // only when billing is enabled for the app.
        if (BillingHelp.INSTANCE.isBillingEnabledForApp(mContext)) {
            upgrade_pro_plan_iv.setVisibility(View.GONE);
            upgrade_pro_plan_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("control here");
                    TrackEvents.INSTANCE.logEvent("event_app_control_crown_icon_pressed", null);

                }
            });
            remove_ads.setVisibility(View.VISIBLE);
            remove_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackEvents.INSTANCE.logEvent("event_app_remove_ads_pressed", null);
                }
            });
        } else {
            upgrade_pro_plan_iv.setVisibility(View.GONE);
        }

        // Logged on every initialize, which means every onCreate, including when the activity is
        // recreated.
        TrackEvents.INSTANCE.logEvent("event_app_control_activity_started", null);

        // openFreeTrail runs through AsyncJob on the UI thread, after onCreate, as fragment work must.
        if (getApplicationContext().getResources().getBoolean(R.bool.trial_activity_enabled)) {
            AsyncJob.OnMainThreadJob notiFicationScrenn = new AsyncJob.OnMainThreadJob() {
                @Override
                public void doInUIThread() {
                    openFreeTrail();
                }
            };
            AsyncJob.doOnMainThread(notiFicationScrenn);
        }

        // Called on every launch of this screen. Because NOTIFICATION_ID is fixed, the
        // notification is replaced rather than duplicated.
        createFixedNotification(this);
    }

    /**
     * Static so that RestartBroadcastReceiver can bring the notification back without this screen.
     */
    public static void createFixedNotification(Context context) {

        // Builds the collapsed custom view. Each of its four clickable areas gets its own
        // PendingIntent below.
        RemoteViews collapsedView =
                new RemoteViews(context.getPackageName(), R.layout.notification_layout);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        // add onclick on collapsedView's items
        Intent txt = new Intent(context, ControlActivity.class);
        // This intent reopens this activity with action GET_CONTENT. checkIntent returns early for
        // any action other than "open_file", so the tap only brings the screen forward.
        txt.putExtra("ImagetoText", true);
        txt.setAction(Intent.ACTION_GET_CONTENT);
        // NEW_TASK is required because the caller may be a receiver rather than an activity.
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on top instead of stacking a new
        // one.
        txt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // All four PendingIntents use request code 0 but target different components, so they stay
        // distinct. FLAG_UPDATE_CURRENT refreshes the extras of a matching existing one, and
        // FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        PendingIntent pendingtxt = PendingIntent.getActivity(context, 0, txt, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent qrCode = new Intent(context, QRScanActivity.class);
        qrCode.putExtra("Scan", true);
        qrCode.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingQRCode = PendingIntent.getActivity(context, 0, qrCode, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent sendMailIntent = new Intent(context, HotmailInboxActivity.class);
        sendMailIntent.putExtra("Send Mail", true);
        sendMailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingsendMail = PendingIntent.getActivity(context, 0, sendMailIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent inboxIntent = new Intent(context, HomeActivity.class);
        inboxIntent.putExtra("Inbox", true);
        inboxIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendinginboxIntent = PendingIntent.getActivity(context, 0, inboxIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        collapsedView.setOnClickPendingIntent(R.id.llimg, pendingtxt);
        collapsedView.setOnClickPendingIntent(R.id.llQR, pendingQRCode);
        collapsedView.setOnClickPendingIntent(R.id.llsend, pendingsendMail);
        collapsedView.setOnClickPendingIntent(R.id.llInbox, pendinginboxIntent);


        // Ongoing with auto-cancel off, so the notification stays after a tap and cannot be swiped
        // away. Only code that cancels it by ID removes it.
        Notification notification = new Notification.Builder(context.getApplicationContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCustomContentView(collapsedView)
                .setStyle(new Notification.DecoratedCustomViewStyle())
                .setOngoing(true)
                .setAutoCancel(false)
                .setChannelId(CHANNEL_ID)
                .build();

        // Creating a channel whose ID already exists does not reset the importance the user chose,
        // so repeating this on every call does not override user settings.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "new channel",
                NotificationManager.IMPORTANCE_HIGH);

        notificationManager.createNotificationChannel(notificationChannel);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }


    /**
     * Premium is judged here by the program's premium state, not by the context-based
     * isBillingEnabledForApp check used in initialize.
     */
    private void openFreeTrail() {
        // When cdo_enabled is set, UserAgreement is started first, and the paywall checks below
        // still run in the same pass.
        if (getApplicationContext().getResources().getBoolean(R.bool.cdo_enabled)) {
            startActivity(new Intent(this, UserAgreement.class));
        }
        if (ConnectionUtils.checkInternet(this)) {
            if (!BillingFlowVariables.INSTANCE.isPremium().getValue()) {
                AdaptyUseCase.INSTANCE.showPaywall(this, PlacementIds.SPLASH_PLACEMENT, null);
            }
        }
        // This check does not depend on connectivity. When the device is online and the user is
        // not premium, showPaywall has already been called once above.
        if (!BillingFlowVariables.INSTANCE.isPremium().getValue()) {
            AdaptyUseCase.INSTANCE.showPaywall(this, PlacementIds.SPLASH_PLACEMENT, null);
        }
    }


    /**
     * Only an intent with action "open_file", a non-null URI and a non-null scheme gets past the
     * first check, and only the content scheme is acted on. A null action skips everything, and
     * GET_CONTENT from the notification returns at the early exit.
     */
    private void checkIntent() {

        if (getIntent() != null) {

            Uri uri = getIntent().getData();
            if (getIntent().getAction() != null) {
                // check if intent has data and has one of our intents.
                if (!getIntent().getAction().equals("open_file") || uri == null || uri.getScheme() == null) {
                    return;
                }
                if (uri.getScheme().equalsIgnoreCase("content")) {
                    TrackEvents.INSTANCE.logEvent("event_app_intent_main", null);
                    // The activity is passed as context, as activity and as the callback listener,
                    // so resolved paths arrive in the PickiTon methods of this class.
                    if (pickiT == null) {
                        // Initialise PickiT
                        pickiT = new PickiT(this, this, this);
                    }

                    try {
                        // Supported URIs are resolved through getPath with the device SDK level,
                        // and the result comes back through PickiTonCompleteListener. Unsupported
                        // URIs are logged and a snackbar is shown instead.
                        if (PermissionsUtils.checkPickitUrl(pickiT, uri)) {
                            pickiT.getPath(uri, Build.VERSION.SDK_INT);
                        } else {
                            PermissionsUtils.pickitUriNotSupport(uri, TAG);
                            StringUtils.getInstance().showSnackbar(this, getString(R.string.file_not_support));
                        }
                    } catch (Exception e) {
                        // Any exception during resolution is recorded in Crashlytics, and then the
                        // activity asks for URI permission, so a failure leads to a permission
                        // request rather than a crash.
                        FirebaseCrashlytics.getInstance().log(e.getMessage());
                        TrackEvents.INSTANCE.logEvent("event_app_get_uri_permission", null);
                        PermissionsUtils.getUriPermission(this, uri);
                    }
                }

            }
        }
    }

    /*Requests storage permission if not yet granted*/
    private void checkFilesPermissions() {
        // Only requests storage permission when the check fails, so repeated calls do nothing once
        // permission is granted.
        if (!PermissionUtils.checkPermission(this)) {
            PermissionUtils.requestPermission(null, this, getCallable("success"), getCallable("failure"));
        }
    }

    /**
     * Maps a result name to the callback that requestPermission runs. "success" gives a no-op,
     * "failed" and "failure" share the retry callback, and any other string returns null.
     */
    private Callable<Void> getCallable(final String result) {

        switch (result) {
            case "success":
                return new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        return null;
                    }
                };
            case "failed":
            case "failure":
                return new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The Allow action requests permission again with fresh callbacks. Each
                        // new denial therefore shows this message again, until the user grants
                        // permission or dismisses it.
                        MsgHandler.showMessage(getString(R.string.storage_permission_list_all_files), "error", ControlActivity.this, "Allow", new Callable() {
                            @Override
                            public Object call() throws Exception {
                                PermissionUtils.requestPermission(null, ControlActivity.this, getCallable("success"), getCallable("failure"));
                                return null;
                            }
                        }, false);

                        return null;
                    }
                };

            default:
                return null;
        }
    }


    @Override
    public void onBackPressed() {
        {
            // Rating Code ...
            SharedPreferences prefs = getSharedPreferences("apprating", Context.MODE_PRIVATE);
            // Defaults to false, so on a fresh install every back press is counted until
            // dontshowagain is stored as true.
            boolean isRated = prefs.getBoolean("dontshowagain", false);

            if (!isRated) {
                SharedPreferences.Editor editor = prefs.edit();
                // Example: a stored count of 2 becomes 3 and is saved asynchronously with apply
                // before the dialog opens.
                long launch_count = prefs.getLong("launch_count_exit", 0);
                launch_count++;
                editor.putLong("launch_count_exit", launch_count);
                editor.apply();
                // The app ends only through the dialog's Exit button, never directly from this
                // method.
                if (launch_count >= StringUtils.LAUNCHES_UNTIL_PROMPT_RATING) {
                    // Every branch opens the same exit dialog, so the count is only recorded and
                    // does not change what the user sees.
                    AdHelper.INSTANCE.showExitDialog(ControlActivity.this);
                } else {

                    AdHelper.INSTANCE.showExitDialog(ControlActivity.this);

                }
            } else {
                AdHelper.INSTANCE.showExitDialog(ControlActivity.this);

            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again whenever the user returns to this
        // screen.
        AdHelper.INSTANCE.showBanner(ControlActivity.this, findViewById(R.id.bottomAdView), TAG, false);

    }

    @Override
    public void PickiTonUriReturned() {
        // Closes the dialog opened in PickiTonStartListener, since the URI has been handed back.
        LoadingDialog.getInstance().dismissLoading();

    }

    @Override
    public void PickiTonStartListener() {
        // Needs the fragment manager, so it only works while the activity can still host
        // fragments.
        LoadingDialog.getInstance().showLoading(true, getSupportFragmentManager());
    }

    @Override
    public void PickiTonProgressUpdate(int progress) {

    }

    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        // Dismissed first, so the loading dialog closes whichever branch runs below.
        LoadingDialog.getInstance().dismissLoading();
        // A Drive file with a resolved path logs success, and the path is written to the log.
        if (wasDriveFile && path != null) {
            TrackEvents.INSTANCE.logEvent("event_app_outside_intent_action_file_open_success", null);
            String fileName = new File(path).getName();
            Log.e("file selected", path);

        } else {
            // A null path (a failed pick, Drive or not) ends silently, with no event logged and no
            // message shown.
            if (path != null) {
                try {
                    File file = new File(path);
                    TrackEvents.INSTANCE.logEvent("event_app_outside_intent_action_file_open_success", null);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                    TrackEvents.INSTANCE.logEvent("event_app_outside_intent_action_file_open_failed", null);
                    Toasty.error(this, "Something went wrong while handling external file - please try again!").show();
                }
            }

        }
    }

    @Override
    public void PickiTonMultipleCompleteListener(ArrayList<String> paths, boolean wasSuccessful, String Reason) {
        // A multi-file pick only closes the loading dialog, and the returned paths are not used.
        LoadingDialog.getInstance().dismissLoading();
    }


}
