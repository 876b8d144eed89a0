// Stand-in for PickiT (com.hbisoft.pickit, not served here): resolves a content or file Uri to a
// file path. A Uri whose provider names a local file (its _data column) gives that path; any other
// is copied into the app's cache on a background thread, with the callbacks on the main thread.
package com.hbisoft.pickit;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PickiT {
    private final Context context;
    private final PickiTCallbacks callbacks;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PickiT(Context context, PickiTCallbacks callbacks, Activity activity) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    /**
     * This stub ignores apiLevel. A path comes only from a file Uri, from the provider's data
     * column, or from a copy into the cache.
     */
    public void getPath(Uri uri, int apiLevel) {
        callbacks.PickiTonUriReturned();
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            callbacks.PickiTonCompleteListener(uri.getPath(), false, false, true, "");
            return;
        }
        boolean drive = uri.getAuthority() != null && uri.getAuthority().startsWith("com.google.android.apps.docs");
        String local = column(uri, MediaStore.MediaColumns.DATA);
        if (local != null && new File(local).canRead()) {
            callbacks.PickiTonCompleteListener(local, drive, false, true, "");
            return;
        }
        callbacks.PickiTonStartListener();
        new Thread(() -> copy(uri, drive)).start();
    }

    private void copy(Uri uri, boolean drive) {
        String name = column(uri, OpenableColumns.DISPLAY_NAME);
        File dir = new File(context.getCacheDir(), "Temp");
        File out = new File(dir, name != null ? name : "file_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            dir.mkdirs();
            long size = -1;
            String s = column(uri, OpenableColumns.SIZE);
            if (s != null) size = Long.parseLong(s);
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                    done += n;
                    if (size > 0) {
                        int progress = (int) (done * 100 / size);
                        main.post(() -> callbacks.PickiTonProgressUpdate(progress));
                    }
                }
            }
            main.post(() -> callbacks.PickiTonCompleteListener(out.getPath(), drive, true, true, ""));
        } catch (Exception e) {
            main.post(() -> callbacks.PickiTonCompleteListener(null, drive, true, false, e.getMessage()));
        }
    }

    private String column(Uri uri, String column) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int i = c.getColumnIndex(column);
                if (i >= 0) return c.getString(i);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
