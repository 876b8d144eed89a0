package com.dalvonex.lib_nativeemail.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.hbisoft.pickit.PickiT;
import com.selrivio.utilities.permissions.PermissionUtils;

public class PermissionsUtils {

    /**
     * True when PickiT can resolve the Uri: its provider answers a query for it. A Uri that this
     * app may not read throws SecurityException, which the caller answers with getUriPermission.
     */
    public static boolean checkPickitUrl(PickiT pickiT, Uri uri) {
        try (Cursor cursor = pickiT.getContext().getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null;
        }
    }

    public static void pickitUriNotSupport(Uri uri, String tag) {
        Log.d(tag, "uri not supported by PickiT: " + uri);
    }

    /**
     * Asks for the storage access that reading a shared file's path needs.
     */
    public static void getUriPermission(Activity activity, Uri uri) {
        PermissionUtils.requestPermission("getUriPermission " + uri, activity, null, null);
    }
}
