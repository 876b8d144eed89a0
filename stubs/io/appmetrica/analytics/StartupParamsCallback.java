// Stand-in for AppMetrica's startup parameters callback (see AppMetrica.java).
package io.appmetrica.analytics;

public interface StartupParamsCallback {
    void onReceive(Result result);

    void onRequestError(Reason reason, Result result);

    final class Result {
        public String deviceIdHash;
    }

    enum Reason { UNKNOWN }
}
