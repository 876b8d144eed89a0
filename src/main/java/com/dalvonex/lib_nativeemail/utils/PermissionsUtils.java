package com.dalvonex.lib_nativeemail.utils;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.hbisoft.pickit.PickiT;
import com.selrivio.utilities.permissions.PermissionUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PermissionsUtils {

    /**
     * True when PickiT can read the Uri: its provider opens a stream. A Uri that this app may not
     * read throws SecurityException, which the caller answers with getUriPermission.
     */
    public static boolean checkPickitUrl(PickiT pickiT, Uri uri) throws IOException {
        try (InputStream in = pickiT.getContext().getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (FileNotFoundException e) {
            return false;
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
