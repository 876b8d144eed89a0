// Stand-in for XXPermissions (com.hjq.permissions, not served here): requests the permissions
// through the platform from a headless fragment and reports the grant to the callback.
// MANAGE_EXTERNAL_STORAGE is no runtime permission: its settings page opens and the answer is read
// back when the user returns.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    /** The app declares that it handles scoped storage; a platform request needs nothing more. */
    public static void setScopedStorage(boolean scoped) {
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    /**
     * This stub ignores the permission list and always opens the app's details page in Settings,
     * while XXPermissions picks the settings page that fits the permissions.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    private static boolean isSpecial(String permission) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission);
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        OnPermissionCallback callback;
        boolean asked;

        @Override
        public void onResume() {
            super.onResume();
            if (asked) return;
            asked = true;
            if (Arrays.stream(permissions).anyMatch(XXPermissions::isSpecial)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName())), 1);
            } else {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            int[] results = new int[permissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            report(results);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (results.length > 0) report(results);
        }

        private void report(int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < permissions.length; i++) {
                String p = permissions[i];
                boolean ok = isSpecial(p)
                        ? Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()
                        : results[i] == PackageManager.PERMISSION_GRANTED
                        || getActivity().checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
                (ok ? granted : denied).add(p);
                if (!ok && !isSpecial(p) && !shouldShowRequestPermissionRationale(p)) never = true;
            }
            OnPermissionCallback cb = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) cb.onGranted(granted, denied.isEmpty());
            if (!denied.isEmpty()) cb.onDenied(denied, never);
        }
    }
}
