// Stand-in for AppMetrica's activation settings (see AppMetrica.java).
package io.appmetrica.analytics;

public final class AppMetricaConfig {
    final String apiKey;
    String userProfileID;

    private AppMetricaConfig(String apiKey) { this.apiKey = apiKey; }

    public static Builder newConfigBuilder(String apiKey) { return new Builder(apiKey); }

    public static final class Builder {
        private final AppMetricaConfig config;

        Builder(String apiKey) { config = new AppMetricaConfig(apiKey); }

        public Builder withLogs() { return this; }
        public Builder withCrashReporting(boolean enabled) { return this; }
        public Builder withNativeCrashReporting(boolean enabled) { return this; }
        public Builder withAppOpenTrackingEnabled(boolean enabled) { return this; }
        public Builder withLocationTracking(boolean enabled) { return this; }
        public Builder withUserProfileID(String id) { config.userProfileID = id; return this; }
        public AppMetricaConfig build() { return config; }
    }
}
