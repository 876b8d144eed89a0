/*
 * Bundles the helpers one Android mail module leans on: a network check, a snackbar and random
 * colour helper, a transparent animated progress dialog, and formatting of epoch millisecond times
 * and ISO-8601 strings. It also validates addresses, saves Base64 attachments and opens them
 * through a FileProvider, makes bearer-token Volley calls, and reads and writes small files in
 * internal storage. Instance methods work through the Context passed to the constructor, while
 * static ones take a Context argument. The only state shared across instances is one Volley
 * RequestQueue, created on the first network call. extractOTP scans message text for a one-time
 * code by trying a fixed list of phrases in order.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.google.api.client.util.Base64;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.SomeCustomListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Log tag used when a Volley request fails and when a JSON request is queued.
     */
    static String TAG = "Utils";
    /**
     * Built lazily by requestQueue() and reused by every request from every Utils instance.
     */
    private static RequestQueue requestQueue;
    /**
     * Every instance method that reaches system services, resources, the files directory or
     * startActivity goes through this Context.
     */
    private Context mContext;


    public Utils(Context mContext) {
        this.mContext = mContext;
    }

    public Context getContext() {
        return mContext;
    }


    /**
     * Returns true only when an active network exists and reports itself connected, so a device
     * with no active network (for example in airplane mode) gives false.
     */
    public boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public void showSnackbar(View view, String error) {
        Snackbar.make(view, error, Snackbar.LENGTH_LONG).show();
    }


    /**
     * Falls back to Color.GRAY when the app has no array resource named mdcolor_400, because
     * getIdentifier then returns 0.
     */
    public int getRandomMaterialColor() {
        int returnColor = Color.GRAY;
        @SuppressLint("DefaultLocale") int arrayId = mContext.getResources().getIdentifier("mdcolor_400", "array", mContext.getPackageName());

        if (arrayId != 0) {
            TypedArray colors = mContext.getResources().obtainTypedArray(arrayId);
            // Math.random() lies in [0, 1), so with 10 colours the index is truncated into 0..9
            // and never reaches the length. getColor also returns gray for an entry that is not a
            // colour.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // Hands the TypedArray back to the resource system, so it must not be read after this
            // line.
            colors.recycle();
        }
        return returnColor;
    }


    /**
     * Non-cancelable dialog showing one image across the width of the screen. The image is
     * expected to be an animation, which starts once the dialog is shown.
     */
    public static class TransparentProgressDialog extends Dialog {
        public ImageView iv;
        /**
         * Stays null until show() runs on an Activity that is not finishing.
         */
        AnimationDrawable anim;
        private Context mContext;

        /**
         * All setup sits in a try block, so a failure is only printed and leaves a dialog without
         * its image. In that case iv stays null and a later show() fails.
         */
        public TransparentProgressDialog(Context context, int resourceIdOfImage) {
            super(context, R.style.TransparentProgressDialog);
            try {
                this.mContext = context;
                WindowManager.LayoutParams wlmp = getWindow().getAttributes();
                wlmp.gravity = Gravity.CENTER_HORIZONTAL;
                getWindow().setAttributes(wlmp);
                setTitle(null);
                // Because the dialog is not cancelable, Dialog's own back-key handling does not
                // close it. onBackPressed below dismisses it explicitly.
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                setOnCancelListener(null);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                // Full width and content height. The same params are used for the image inside the
                // layout and for the layout inside the dialog.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                iv = new ImageView(context);
                iv.setImageResource(resourceIdOfImage);
                layout.addView(iv, params);
                addContentView(layout, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void show() {
            // Shows nothing when the Context is not an Activity (for example an application
            // Context) or when the Activity is finishing. This avoids showing a window for an
            // Activity that is going away.
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing()) {
                    super.show();
                    // The image resource must be an AnimationDrawable, or this cast throws. anim
                    // is set only here, so onBackPressed relies on show() having run first.
                    anim = (AnimationDrawable) iv.getDrawable();
                    // Posting defers anim.start() until the view's queue runs, after the window
                    // set up by super.show() is in place, rather than starting the animation
                    // during show().
                    iv.post(animationRunnable);
                }
            }

        }


        @Override
        public void onBackPressed() {
            super.onBackPressed();
            anim.stop();
            dismiss();
        }

        /**
         * Reads anim only when it runs, so it picks up the drawable that show() assigned just
         * before posting it.
         */
        Runnable animationRunnable = new Runnable() {
            @Override
            public void run() {
                anim.start();

            }
        };

        @Override
        public void setOnDismissListener(@Nullable OnDismissListener listener) {
            super.setOnDismissListener(listener);
            // Setting a listener also stops the animation, if show() has started one.
            if (anim != null) anim.stop();

        }

        /**
         * Writes to standard output, which Android routes to logcat.
         */
        public static void print(Object object) {
            System.out.println(object);
        }


    }

    /**
     * Shows the time alone ("hh:mm a", e.g. "09:05 AM") when the millis fall on the current day,
     * and "dd/MM/yyyy" otherwise. Both sides use the device's default time zone.
     */
    public String timestampToDate(long timeStamp) {
        Date now = new Date();
        String date = "";
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(timeStamp);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat smA = new SimpleDateFormat("dd/MM/yyyy");
        String dates = DateFormat.format("dd/MM/yyyy", calendar).toString();
        String nos = smA.format(now);
        // Same-day test: the two values are compared as formatted day strings, so the time of day
        // plays no part.
        if (dates.equals(nos)) {
            date = DateFormat.format("hh:mm a", calendar).toString();
        } else {
            date = DateFormat.format("dd/MM/yyyy", calendar).toString();
        }
        return date;
    }

    /**
     * Always returns full weekday, day, short month, year and 12-hour time, whichever day the
     * stamp falls on.
     */
    public String timestampToDate_New(long timeStamp) {
        String date = "";
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(timeStamp);
        date = DateFormat.format("EEEE, dd MMM yyyy hh:mm a", calendar).toString();
        return date;
    }

    /**
     * Expects "yyyy-MM-ddTHH:mm:ss" followed by Z or an offset such as +05:30. A string shorter
     * than 23 characters after the Z swap is reported as a ParseException. The output follows the
     * same today-or-date rule as timestampToDate.
     */
    public String timestampToDate_Hotmal(String timeStamp) throws java.text.ParseException {
        Date now = new Date();
        String date = "";
        // "Z" becomes "+00:00" so that every input has an offset with a colon at index 22, which
        // the next line cuts.
        timeStamp = timeStamp.replace("Z", "+00:00");
        try {
            // In "…T10:30:00+05:30" index 22 is the colon in the offset, so the offset turns into
            // "+0530", which the Z pattern letter parses. With fractional seconds the colon is no
            // longer at index 22, and parsing fails.
            timeStamp = timeStamp.substring(0, 22) + timeStamp.substring(23);  // to get rid of the ":"
        } catch (IndexOutOfBoundsException e) {
            throw new java.text.ParseException("Invalid length", 0);
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date d = formatter.parse(timeStamp);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat smA = new SimpleDateFormat("dd/MM/yyyy");
        String dates = DateFormat.format("dd/MM/yyyy", d).toString();
        String nos = smA.format(now);
        if (dates.equals(nos)) {
            date = DateFormat.format("hh:mm a", d).toString();
        } else {
            date = DateFormat.format("dd/MM/yyyy", d).toString();
        }
        return date;
    }


    /**
     * Parses the same ISO form as timestampToDate_Hotmal and returns Date.toString() of that
     * instant, rendered in the device's default time zone.
     */
    public static String toCalendar(String timeStamp) throws java.text.ParseException {
        Calendar calendar = GregorianCalendar.getInstance();
        timeStamp = timeStamp.replace("Z", "+00:00");
        try {
            timeStamp = timeStamp.substring(0, 22) + timeStamp.substring(23);  // to get rid of the ":"
        } catch (IndexOutOfBoundsException e) {
            throw new java.text.ParseException("Invalid length", 0);
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date d = formatter.parse(timeStamp);
        calendar.setTime(d);

        return calendar.getTime().toString();
    }

    /**
     * Same parsing as timestampToDate_Hotmal, but always returns the long weekday and 12-hour form
     * used by timestampToDate_New.
     */
    public String timestampToDate_Hotmal_new(String timeStamp) throws java.text.ParseException {
        String date = "";
        timeStamp = timeStamp.replace("Z", "+00:00");
        try {
            timeStamp = timeStamp.substring(0, 22) + timeStamp.substring(23);  // to get rid of the ":"
        } catch (IndexOutOfBoundsException e) {
            throw new java.text.ParseException("Invalid length", 0);
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date d = formatter.parse(timeStamp);
        date = DateFormat.format("EEEE, dd MMM yyyy hh:mm a", d).toString();
        return date;
    }


    /**
     * The local part may hold letters, digits and the listed symbols, including '@'. So for
     * "a@b@c" the last '@' separates "a@b" from the domain "c". The domain is one or more
     * dot-separated labels of letters, digits and hyphens, and "a@b" matches.
     */
    public boolean isValidEmail(String Emailstr) {
        String ePattern =
                "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(Emailstr);
        return m.matches();
    }

    public void downloadFile(String fileData, String fileName) {

        // Drops everything up to the first comma, such as a "data:…;base64," prefix. Without a
        // comma, indexOf gives -1, +1 makes 0, and the whole string is decoded.
        byte[] fileBytes = Base64.decodeBase64(fileData.substring(fileData.indexOf(",") + 1));
        Log.d("File Download", "File Download start");
        // Files land in the "mydir" folder inside app-private storage. An existing file of the
        // same name is overwritten.
        File localpath = new File(mContext.getFilesDir(), "mydir");
        if (!localpath.exists()) {
            localpath.mkdir();
        }
        try {
            File filepath = new File(localpath, fileName);
            String basePath = localpath.getCanonicalPath() + File.separator;
            // Rejects a name whose canonical path leaves mydir, for example "../x". The
            // IOException lands in the catch below, so nothing is written or opened.
            if (!filepath.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            FileOutputStream os = new FileOutputStream(filepath);
            os.write(fileBytes);
            os.flush();
            os.close();
            String extension = MimeTypeMap.getFileExtensionFromUrl(filepath.getName());
            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimetype == null) {
                mimetype = "*/*";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for the app whose paths cover mydir. Otherwise getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this.getContext(), mContext.getApplicationContext().getPackageName() + ".provider", filepath);
            // Lets the viewer that receives the intent read the content URI. A raw file path would
            // not be readable from another app.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, mimetype);
            mContext.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Download Error", e.getMessage());
        }
    }

    /**
     * Returns a file extension such as "pdf", not a MIME type. A content URI is mapped through the
     * resolver's MIME type, and any other scheme takes the extension from the path.
     */
    public String getMimeType(Context context, Uri uri) {
        String extension;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
        return extension;
    }


    /**
     * Sends json as a UTF-8 body with a bearer token. The listener receives the response body,
     * "success" when the body is empty, or "Error" on any Volley failure, including timeouts and
     * non-2xx statuses. Volley delivers these callbacks on the main thread.
     */
    public void CallVolleyRequest(final String AccesToken, int Method, final String json, String EndPoint, final SomeCustomListener<String> listener) throws JSONException {
        // All calls share one RequestQueue.
        RequestQueue queue = requestQueue(this.getContext());
        // Throws JSONException if the body is not valid JSON
        JSONObject jsonparam = new JSONObject(json);
        // StringRequest hands back the raw response text, and interpreting it is left to the
        // listener.
        StringRequest sr = new StringRequest(Method, EndPoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response.toString());
                if (response != null && !response.isEmpty()) {
                    listener.getResult(response.toString());
                } else {
                    listener.getResult("success");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.toString());
                listener.getResult("Error");
            }
        }) {

            @Override
            public byte[] getBody() {
                try {
                    // The string is sent exactly as passed. The JSONObject built above only checks
                    // that it parses.
                    return json == null ? null : json.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    Log.d("Unsupported Encoding", json);
                    return null;
                }
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley adds these headers to every attempt, including retries.
                params.put("Authorization", "Bearer " + AccesToken);
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as JSON; without this override StringRequest would send
                // form-encoded content.
                return "application/json; charset=utf-8";
            }
        };

        Log.d(TAG, "Adding HTTP GET to Queue, Request: " + sr.toString());
        // 3000 ms first timeout with Volley's default retry count and backoff multiplier of 1.
        // Each retry adds timeout times multiplier, so a second attempt waits 6000 ms before
        // "Error" is reported.
        sr.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Same callback contract, headers and retry policy as CallVolleyRequest, but without a getBody
     * override, so no request body is sent.
     */
    public void CallVolleyRequestWithoutjson(final String AccesToken, int Method, final String json, String EndPoint, final SomeCustomListener<String> listener) throws JSONException {
        RequestQueue queue = requestQueue(this.getContext());
        StringRequest sr = new StringRequest(Method, EndPoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    listener.getResult(response.toString());
                } else {
                    listener.getResult("success");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.toString());
                listener.getResult("Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + AccesToken);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * synchronized, so two threads making their first request at once still share a single queue.
     * The application Context keeps the queue from holding on to an Activity.
     */
    public static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Lines are joined without separators, so a file holding "a\nb" returns "ab". An empty file
     * gives "", and a missing or unreadable file gives null.
     */
    public static String read(Context context, String fileName) {
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName)))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            // Missing or unreadable file.
        }
        return null;
    }

    /**
     * MODE_PRIVATE replaces any earlier content. Null data leaves an empty file and still returns
     * true, and false means an IOException occurred. The bytes use the platform default charset.
     */
    public static boolean create(Context context, String fileName, String data) {
        try {
            FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            if (data != null) {
                outputStream.write(data.getBytes());
            }
            outputStream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Looks in getFilesDir(), the same directory that read and create reach through openFileInput
     * and openFileOutput.
     */
    public static boolean isFilePresent(Context context, String fileName) {
        String path = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        File file = new File(path);
        return file.exists();
    }

    /**
     * The result of File.delete is ignored, so a missing file is silently a no-op.
     */
    public static void delete(Context context, String fileName) {
        String path = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        File file = new File(path);
        file.delete();
    }


    /**
     * Pulls a one-time code out of message text by looking for fixed phrases in priority order. It
     * returns an empty string when no phrase is present, or when no code stands where the phrase
     * leads (such as "never share your OTP." at the end of a mail). Only ASCII letters and digits
     * count as code characters.
     */
    public static String extractOTP(String text){
        // Only index overruns are caught. A null text fails with a NullPointerException from
        // toLowerCase and reaches the caller.
        try {
            return scanOTP(text);
        } catch (StringIndexOutOfBoundsException e) {
            // The scan ran off either end of the text without meeting a code.
            return "";
        }
    }

    /**
     * The branches are tried in order and only the first phrase found is scanned. "otp is" must
     * come before the bare "otp" test, which would also match it. Trace: "Your OTP is 731052."
     * finds the phrase at 5, starts at 11 (a space), skips to '7' at 12 and collects up to the
     * '.', giving "731052".
     */
    private static String scanOTP(String text){
        StringBuilder sb=new StringBuilder();
        // Matching runs on the lower-cased text, the code keeps the original case
        String original=text;
        text=text.toLowerCase();
        if (text.contains("otp is")) {
            int index=text.indexOf("otp is")+6;
            // If no ASCII letter or digit follows the phrase, this loop walks past the end and
            // charAt throws StringIndexOutOfBoundsException, which extractOTP turns into no code.
            while (!isLetterOrDigit(text.charAt(index))){
                index=index+1;
            }
            // Collection stops at a space, a period or any other non-alphanumeric character, so
            // "73-10" yields "73".
            while (!(text.charAt(index)==' '||text.charAt(index)=='.')) {
                if (isLetterOrDigit(text.charAt(index)))
                    sb.append(original.charAt(index));
                else
                    break;
                index = index + 1;
                // Stops cleanly when the code ends the text, as in "OTP is 4471", instead of
                // reading past the last character.
                if (index>(text.length()-1))
                    break;
            }
            // A letters-only run is a word such as "code", not a code. The buffer is cleared and
            // collection resumes at the next letter or digit after that word.
            if (sb.toString().matches("[a-zA-Z]+")){
                sb.delete(0,sb.length());
                while (!isLetterOrDigit(text.charAt(index))){
                    index=index+1;
                }
                while (!(text.charAt(index)==' '||text.charAt(index)=='.')) {
                    if (isLetterOrDigit(text.charAt(index)))
                        sb.append(original.charAt(index));
                    else
                        break;
                    index = index + 1;
                    if (index>(text.length()-1))
                        break;
                }
            }
        }
        else if (text.contains("otp code is")) {
            // 11 is the length of "otp code is", so scanning starts just past the phrase.
            int index=text.indexOf("otp code is")+11;
            while (!isLetterOrDigit(text.charAt(index))){
                index=index+1;
            }
            while (!(text.charAt(index)==' '||text.charAt(index)=='.')) {
                if (isLetterOrDigit(text.charAt(index)))
                    sb.append(original.charAt(index));
                else
                    break;
                index = index + 1;
                if (index>(text.length()-1))
                    break;
            }
            if (sb.toString().matches("[a-zA-Z]+")){
                sb.delete(0,sb.length());
                while (!isLetterOrDigit(text.charAt(index))){
                    index=index+1;
                }
                while (!(text.charAt(index)==' '||text.charAt(index)=='.')) {
                    if (isLetterOrDigit(text.charAt(index)))
                        sb.append(original.charAt(index));
                    else
                        break;
                    index = index + 1;
                    if (index>(text.length()-1))
                        break;
                }
            }
        }
        else if (text.contains("is your otp")){
            String temp = "";
            // Minus 2 skips the single space before the phrase and lands on the code's last
            // character. In "731052 is your OTP" the phrase is at 7, so scanning starts at 5 on
            // '2'. With two spaces the start is a space, and the result is empty.
            int index=text.indexOf("is your otp")-2;

            // Walks leftwards and stops at a space, a hyphen, any other non-alphanumeric
            // character, or the start of the text.
            while (!(text.charAt(index)==' '||text.charAt(index)=='-')) {
                if (isLetterOrDigit(text.charAt(index)))
                    temp += original.charAt(index);
                else
                    break;
                index = index - 1;
                if (index<0)
                    break;
            }
            // Characters were gathered right to left, so reversing restores "482913". The phrase
            // must start at position 2 or later; if it starts earlier, the start index is negative
            // and charAt throws (no code, see extractOTP).
            sb.append(temp).reverse();
        }
        else if (text.contains("verification code is")){
            // 20 is the length of "verification code is".
            int index=text.indexOf("verification code is")+20;
            while (!isLetterOrDigit(text.charAt(index))){
                index=index+1;
            }
            while (!(text.charAt(index)==' '||text.charAt(index)=='.')) {
                if (isLetterOrDigit(text.charAt(index)))
                    sb.append(original.charAt(index));
                else
                    break;
                index = index + 1;
                if (index>(text.length()-1))
                    break;
            }
            if (sb.toString().matches("[a-zA-Z]+")){
                sb.delete(0,sb.length());
                while (!isLetterOrDigit(text.charAt(index))){
                    index=index+1;
                }
                while (!(text.charAt(index)==' '||text.charAt(index)=='.')) {
                    if (isLetterOrDigit(text.charAt(index)))
                        sb.append(original.charAt(index));
                    else
                        break;
                    index = index + 1;
                    if (index>(text.length()-1))
                        break;
                }
            }
        }
        else if (text.contains("is your verification code")){
            String temp = "";
            // Works like the "is your otp" branch: the code is read backwards from two characters
            // before the phrase, then reversed.
            int index=text.indexOf("is your verification code")-2;
            while (!(text.charAt(index)==' '||text.charAt(index)=='-')) {
                if (isLetterOrDigit(text.charAt(index)))
                    temp += original.charAt(index);
                else
                    break;
                index = index - 1;
                if (index < 0)
                    break;
            }
            sb.append(temp).reverse();
        }
        else if (text.contains("otp")){
            // Fallback for any "otp" in the text, including inside longer words. For "OTP: 4471",
            // the scan skips ": " and collects "4471".
            int index=text.indexOf("otp")+3;
            while (!isLetterOrDigit(text.charAt(index))){
                index=index+1;
            }

            while (!(text.charAt(index)==' '||text.charAt(index)=='.')) {
                if (isLetterOrDigit(text.charAt(index)))
                    sb.append(original.charAt(index));
                else
                    break;
                index = index + 1;
                if (index>(text.length()-1))
                    break;
            }
            if (sb.toString().matches("[a-zA-Z]+")){
                sb.delete(0,sb.length());
                while (!isLetterOrDigit(text.charAt(index))){
                    index=index+1;
                }
                while (!(text.charAt(index)==' '||text.charAt(index)=='.')) {
                    if (isLetterOrDigit(text.charAt(index)))
                        sb.append(original.charAt(index));
                    else
                        break;
                    index = index + 1;
                    if (index>(text.length()-1))
                        break;
                }
            }
        }
        else if (text.contains("verification code")){
            // Reached only when none of the phrases above occur. 17 is the length of "verification
            // code".
            int index=text.indexOf("verification code")+17;

            while (!isLetterOrDigit(text.charAt(index))){
                index=index+1;
            }

            while (!(text.charAt(index)==' '||text.charAt(index)=='.')) {
                if (isLetterOrDigit(text.charAt(index)))
                    sb.append(original.charAt(index));
                else
                    break;
                index = index + 1;
                if (index>(text.length()-1))
                    break;
            }
            if (sb.toString().matches("[a-zA-Z]+")){
                sb.delete(0,sb.length());
                while (!isLetterOrDigit(text.charAt(index))){
                    index=index+1;
                }
                while (!(text.charAt(index)==' '||text.charAt(index)=='.')) {
                    if (isLetterOrDigit(text.charAt(index)))
                        sb.append(original.charAt(index));
                    else
                        break;
                    index = index + 1;
                    if (index>(text.length()-1))
                        break;
                }
            }
        }

        // Empty when no phrase occurs, or when the branch taken collected nothing.
        return sb.toString();

    }

    private static boolean isLetter(char c ) {
        return c >= 'a' && c <= 'z' || // lower case
                c >= 'A' && c <= 'Z';   // upper case
    }

    /**
     * ASCII only, unlike Character.isLetterOrDigit, so accented letters and non-ASCII digits end a
     * code.
     */
    private static boolean isLetterOrDigit(char c ) {
        return c >= 'a' && c <= 'z' || // lower case
                c >= 'A' && c <= 'Z' || // upper case
                c >= '0' && c <= '9';   // digit
    }

}
