// Stand-in for AppMetrica's ad types (see AppMetrica.java).
package io.appmetrica.analytics;

public enum AdType { BANNER, NATIVE, INTERSTITIAL, APP_OPEN, OTHER }
