/*
 * Checks and requests storage access, choosing between the all-files-access path and the classic
 * storage-permission path by SDK level and a boolean resource. requestPermission(src, ...) is the
 * entry point. On Android 11 and up with the resource enabled, it goes either to the XXPermissions
 * request (via showPermissionDialog) or to a settings bottom sheet; otherwise it goes to
 * handlePermission. Both library requests report back through the caller's success and failure
 * Callables, which getCallable can build from a listener. The static bottomSheetDialogPermission
 * is shared state: requestPermission reads it to avoid stacking sheets, showPermissionBottomSheet
 * replaces it, and proceedForPermission dismisses it on a grant.
 */
package com.selrivio.utilities.permissions;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivenia.analytics.TrackEvents;
import com.selrivio.utilities.R;
import com.selrivio.utilities.util.MsgHandler;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class PermissionUtils {

    /**
     * Request code for callers to pass to requestPermission(Activity, int); the class itself does
     * not read it.
     */
    public static final int PERMISSION_STORAGE_CODE = 99;
    public static final String TAG = "PermissionUtils";
    /**
     * Status keys accepted by getCallable, which also accepts the literal "failed" as a failure
     * status.
     */
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    /**
     * Private and only read, in proceedForPermission, which dismisses it after a grant if it is
     * showing and the activity is not finishing.
     */
    private static Dialog permissionAlertDialog;
    /**
     * One shared sheet: showPermissionBottomSheet overwrites it on each call, and
     * requestPermission and proceedForPermission check whether it is showing before acting.
     */
    public static BottomSheetDialog  bottomSheetDialogPermission;

    /**
     * Lets getCallable wrap plain listener calls in the Callables that requestPermission expects.
     */
    public interface onGetCallableListener {
        void onGetCallableSuccess();
        void onGetCallableFailure();
    }

    /**
     * Applies the same condition requestPermission branches on: all-files access on Android 11 and
     * up with the resource flag on, otherwise WRITE_EXTERNAL_STORAGE. Every call also pushes the
     * result as the permission_status user property, so this check has a tracking side effect.
     */
    public static boolean checkPermission(Activity activity) {
        boolean isGranted= false;
        if (isAndroid11() && activity.getResources().getBoolean(R.bool.manage_ext_storage_enabled)) {
            isGranted = Environment.isExternalStorageManager();
        } else {
            int write = ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE);
            isGranted = write == PackageManager.PERMISSION_GRANTED ? true: false;
        }
        Map<String, String> updatedProperties = new HashMap<>();
        updatedProperties.put("permission_status",  isGranted ? "given" : "not-given");
        TrackEvents.INSTANCE.setUserProps(updatedProperties);
        return isGranted;
    }

    /**
     * Unlike checkPermission, always tests WRITE_EXTERNAL_STORAGE whatever the SDK or resource
     * flag, and records nothing.
     */
    public static boolean checkWritePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for write and read storage directly. The result arrives in the activity's
     * onRequestPermissionsResult under the given request code, not through any Callable.
     */
    public static void requestPermission(Activity activity, int requestCodeStorage) {
        ActivityCompat.requestPermissions(activity, new String[]{
                WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, requestCodeStorage);
    }

    /**
     * src is only logged. If the shared sheet is already up and access is still missing, this
     * returns early so a second sheet is not stacked. If access was granted meanwhile, the stale
     * sheet is dismissed and the flow continues. On the all-files path nothing happens when access
     * is already granted, so callableSuccess is not called in that case.
     */
    public static void requestPermission(String src, Activity activity, Callable<Void> callableSuccess, Callable<Void> callableFailure) {
        Log.d(TAG, "requestPermission, src = " + src);
        if(bottomSheetDialogPermission != null && bottomSheetDialogPermission.isShowing()) {
            if(!checkPermission(activity)) {
                Log.d(TAG, "permission sheet already showing");
                return;
            }
            bottomSheetDialogPermission.dismiss();
        }
        if (isAndroid11() && activity.getResources().getBoolean(R.bool.manage_ext_storage_enabled)) {
            if (!checkPermission(activity)) {
                // show_ui_v2 picks the library request flow, which reports through the Callables.
                // The bottom sheet only opens settings and never calls either Callable.
                if(activity.getResources().getBoolean(R.bool.show_ui_v2)) {
                    showPermissionDialog(activity, callableSuccess, callableFailure);
                } else {
                    showPermissionBottomSheet(activity, callableSuccess, callableFailure);
                }
            }
        } else {
            handlePermission(activity, callableSuccess, callableFailure);
        }
    }

    /**
     * Build.VERSION_CODES.R is API 30, so this is true on Android 11 and later; every call logs
     * the result.
     */
    public static boolean isAndroid11() {
        boolean result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        Log.d(TAG, "isandroid11 = " + result);
        return result;
    }

    /**
     * Only a null guard; no dialog is built here, and control passes straight to the library
     * request.
     */
    private static void showPermissionDialog(Activity activity, Callable<Void> callableSuccess, Callable<Void> callableFailure) {
        if (activity == null) {
            return;
        }
        proceedForPermission(activity, callableSuccess, callableFailure);
    }

    /**
     * The Grant button opens this app's details screen in system settings, where permissions can
     * be changed by hand. The showing and each button press are logged as separate events.
     */
    public static void showCustomAskPermissionsDialog(final Activity activity) {
        TrackEvents.INSTANCE.logEvent("event_app_multiple_access_denied_dialog_shown",null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(" Storage Permission ");
        builder.setMessage("To import and edit files from your device, you need to grant access.");

        //We can open setting screen so that user can allow permission
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                TrackEvents.INSTANCE.logEvent("event_app_multiple_access_denied_dialog_grant",null);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
        builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TrackEvents.INSTANCE.logEvent("event_app_multiple_access_denied_dialog_dismiss",null);
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    /**
     * Replaces the shared sheet field, so a sheet from an earlier call is no longer tracked.
     * Touches outside are ignored, which leaves the two buttons as the way to close it.
     */
    public static void showPermissionBottomSheet(Activity activity, Callable<Void> callableSuccess, Callable<Void> callableFailure) {
        bottomSheetDialogPermission = new BottomSheetDialog(activity);
        bottomSheetDialogPermission.setContentView(R.layout.v2_bottom_sheet_dialog_permission);
        bottomSheetDialogPermission.setCanceledOnTouchOutside(false);
        TextView txtGrant = bottomSheetDialogPermission.findViewById(R.id.txtGrant);
        TextView txtLater = bottomSheetDialogPermission.findViewById(R.id.txtLater);

       // Later only closes the sheet; neither Callable is invoked.
       txtLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HashMap<String, Object> eventProps = new HashMap<>();
                    eventProps.put("activity",activity.getClass().getSimpleName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(bottomSheetDialogPermission != null && bottomSheetDialogPermission.isShowing()) {
                    bottomSheetDialogPermission.dismiss();
                }
                bottomSheetDialogPermission.dismiss();

            }
        });


        txtGrant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HashMap<String, Object> eventProps = new HashMap<>();
                    eventProps.put("activity",activity.getClass().getSimpleName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // First tries the all-files-access settings screen for this package. If starting
                // it throws, it falls back to the general all-files-access list. Both use request
                // code 100, so the outcome reaches the activity's result handler, not the
                // Callables.
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(String.format("package:%s", activity.getPackageName())));
                    activity.startActivityForResult(intent,100);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    activity.startActivityForResult(intent,100);
                }
            }
        });

        bottomSheetDialogPermission.show();
    }

    /**
     * Requests the storage group through XXPermissions with scoped storage declared, for the path
     * below Android 11 or with the all-files flag off.
     */
    private static void handlePermission(Activity activity, Callable<Void> callableSuccess, Callable<Void> callableFailure) {
        XXPermissions.setScopedStorage(true);
        XXPermissions.with(activity).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                Log.d(TAG, "onGranted");
                TrackEvents.INSTANCE.logEvent("event_app_all_access_allowed", null);
                // Success is reported only when all were granted and more than one permission came
                // back. For example, a grant list with one entry logs the event but calls nothing.
                if (all && permissions != null && permissions.size() > 1) {
                    Log.d(TAG, "onGranted - all");
                    for (String s : permissions) {
                        Log.d(TAG, "permission granted = " + s);
                    }
                    if (callableSuccess != null) {
                        // Exceptions thrown by the caller's code are logged to Crashlytics and
                        // swallowed, so they never propagate into the library callback.
                        try {
                            callableSuccess.call();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().log(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                TrackEvents.INSTANCE.logEvent("event_app_all_access_failure", null);
                // never means the user chose not to be asked again. A toast explains this, the
                // library opens the settings page for these permissions, and callableFailure is
                // not called in this branch.
                if (never) {
                    Log.d(TAG, "onDenied - never");
                    Toasty.error(activity, R.string.permanently_denied_permission_grant_manually).show();
                    XXPermissions.startPermissionActivity(activity, permissions);
                } else {
                    Log.d(TAG, "onDenied");
                    if (callableFailure != null) {
                        try {
                            callableFailure.call();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().log(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests MANAGE_EXTERNAL_STORAGE through XXPermissions. On a full grant it shows success
     * feedback, closes whichever permission UI is open, and then runs callableSuccess.
     */
    private static void proceedForPermission(Activity activity, Callable<Void> callableSuccess, Callable<Void> callableFailure) {
        XXPermissions.with(activity).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant does nothing, and nothing is reported to the caller.
                if (all) {
                    TrackEvents.INSTANCE.logEvent("event_app_all_access_allowed", null);
                    MsgHandler.showMessage(activity.getString(R.string.storage_access_granted), MsgHandler.TYPE_SUCCESS,activity, null, null, true);
                    Log.d(TAG, "onGranted");
                        // At most one of the two UIs is closed, and the sheet takes precedence.
                        if(bottomSheetDialogPermission != null && bottomSheetDialogPermission.isShowing()) {
                            bottomSheetDialogPermission.dismiss();
                        } else if(permissionAlertDialog != null && permissionAlertDialog.isShowing()) {
                            if (activity != null && !activity.isFinishing()) {
                                permissionAlertDialog.dismiss();
                            }
                        }
                    // The user sees both the in-layout message bar and this toast.
                    Toasty.info(activity, R.string.success_storage_permission).show();
                    if(callableSuccess != null) {
                        try {
                            callableSuccess.call();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().log(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                Log.d(TAG, "onDenied, never = " + never);

                TrackEvents.INSTANCE.logEvent("event_app_all_access_failure", null);
                // Unlike handlePermission, failure is reported here whether or not never is set.
                if(callableFailure != null) {
                    try {
                        callableFailure.call();
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(e.getMessage());
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Builds a Callable that forwards to the listener: SUCCESS maps to onGetCallableSuccess, while
     * FAILURE or "failed" maps to onGetCallableFailure. Any other status returns null, which both
     * request paths skip. A null status makes the String switch throw NullPointerException.
     */
    public static Callable<Void> getCallable(String status, onGetCallableListener onGetCallableListener) {
        Callable<Void> callable = null;

        switch(status)
        {
            case SUCCESS:
                callable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        onGetCallableListener.onGetCallableSuccess();
                        return null;
                    }
                };
                break;
            case FAILURE:
            case "failed":
                callable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        onGetCallableListener.onGetCallableFailure();
                        return null;
                    }
                };
                break;
        }

        return callable;
    }
}
