// Stand-in for AppMetrica's analytics SDK (io.appmetrica.analytics), which is not served here in a
// version that has AdType.APP_OPEN: an analytics service, so it only logs what it is handed.
package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import io.appmetrica.analytics.profile.UserProfile;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppMetrica {
    private static final String TAG = "AppMetrica";
    private static String deviceId;
    private static boolean sending;

    private AppMetrica() {}

    public static void activate(Context context, AppMetricaConfig config) {
        if (deviceId == null) deviceId = UUID.randomUUID().toString();
        Log.d(TAG, "activated, profile " + config.userProfileID);
    }

    public static void setDataSendingEnabled(boolean enabled) { sending = enabled; }

    public static void setUserProfileID(String id) { Log.d(TAG, "profile " + id); }

    public static void enableActivityAutoTracking(Application application) {}

    public static String getDeviceId(Context context) { return deviceId; }

    public static void reportUnhandledException(Throwable throwable) {
        Log.e(TAG, "unhandled exception", throwable);
    }

    public static void reportUserProfile(UserProfile profile) {
        Log.d(TAG, "user profile " + profile.attributes);
    }

    public static void reportEvent(String name, Map<String, ?> params) {
        if (sending) Log.d(TAG, "event " + name + " " + params);
    }

    public static void reportAdRevenue(AdRevenue revenue) {
        Log.d(TAG, "ad revenue " + revenue.adType + " " + revenue.revenue + " " + revenue.currency);
    }

    /** The device id hash is this install's device id; it arrives once activate has run. */
    public static void requestStartupParams(Context context, StartupParamsCallback callback,
            List<String> params) {
        StartupParamsCallback.Result result = new StartupParamsCallback.Result();
        result.deviceIdHash = deviceId == null ? null : Integer.toHexString(deviceId.hashCode());
        if (result.deviceIdHash == null) callback.onRequestError(StartupParamsCallback.Reason.UNKNOWN, result);
        else callback.onReceive(result);
    }
}
