/*
 * Holds the analytics event names passed to TrackEvents.logEvent, grouped by SDK init, each ad
 * format, splash and exit, and GDPR consent. ExitDialog logs the exit-dialog event when its view
 * is created. AdRevenueTracker logs the ad-revenue event with ad type, revenue and currency
 * parameters.
 */
package com.brivenia.ads_module.utils

/**
 * Being const, each value is inlined into calling code at compile time, so a changed string only
 * takes effect in modules rebuilt against it.
 */
object EventConstants {
    // SDK Init
    const val EVENT_APP_REMOTE_CONFIG_INITIALIZATION_CALLED = "event_android_rc_init_called"
    /**
     * The remote-config init value above starts with event_android_, not event_app_ as its
     * constant name suggests.
     */
    const val EVENT_APP_ADMOB_INITIALIZED = "event_app_admob_initialized"

    // Interstitial
    const val EVENT_APP_SHOW_INTER_REQUESTED = "event_app_show_inter_requested"
    const val EVENT_APP_LOAD_INTER_CALLED = "event_app_load_inter_called"
    const val EVENT_APP_INTER_LOADED = "event_app_inter_loaded"
    const val EVENT_APP_INTER_FAILED_TO_LOAD = "event_app_inter_failed_to_load"
    const val EVENT_APP_INTER_AD_FAILED_TO_SHOW = "event_app_inter_ad_failed_to_show"
    const val EVENT_APP_INTER_AD_SHOWN = "event_app_inter_ad_shown"
    /**
     * The buffer-exhausted values also use the event_android_ prefix, unlike their constant names,
     * so reports must match on the value rather than the name.
     */
    const val EVENT_APP_INTER_BUFFER_EXHAUSTED = "event_android_inter_buffer_exhausted"

    // Banner
    const val EVENT_APP_SHOW_BANNER_REQUESTED = "event_app_show_banner_requested"
    const val EVENT_APP_SHOW_BANNER_CALLED = "event_app_show_banner_called"
    const val EVENT_APP_BANNER_AD_LOADED = "event_app_banner_ad_loaded"
    const val EVENT_APP_BANNER_AD_FAILED_TO_LOAD = "event_app_banner_ad_failed_to_load"
    const val EVENT_APP_BANNER_AD_IMPRESSION_SHOWN = "event_app_banner_ad_impression_shown"
    const val EVENT_APP_BANNER_BUFFER_EXHAUSTED = "event_android_banner_buffer_exhausted"

    // App Open
    const val EVENT_APP_APPOPEN_AD_LOADED = "event_app_appopen_ad_loaded"
    const val EVENT_APP_APPOPEN_AD_SHOWN = "event_app_appopen_ad_shown"
    const val EVENT_APP_APPOPEN_AD_FAILED_TO_LOAD = "event_app_appopen_ad_failed_to_load"
    const val EVENT_APP_APPOPEN_AD_FAILED_TO_SHOW = "event_app_appopen_ad_failed_to_show"
    const val EVENT_APP_APPOPEN_AD_SHOW_CALLED = "event_app_appopen_ad_show_called"
    const val EVENT_APP_APPOPEN_BUFFER_EXHAUSTED = "event_android_appopen_buffer_exhausted"


    // Native
    const val EVENT_AD_SHOW_NATIVE_AD_REQUESTED = "event_ad_show_native_ad_requested"
    /**
     * Native events use the event_ad_ prefix in both constant names and values.
     */
    const val EVENT_AD_SHOW_NATIVE_AD_PRELOAD_FAILED = "event_ad_show_native_ad_preload_failed"
    const val EVENT_AD_SHOW_NATIVE_AD_PRELOAD_CALLED = "event_ad_show_native_ad_preload_called"
    const val EVENT_AD_NATIVE_AD_SHOWN = "event_ad_native_ad_shown"
    const val EVENT_AD_NATIVE_BUFFER_EXHAUSTED = "event_android_native_buffer_exhausted"
    // Splash & Exit
    const val EVENT_APP_SPLASH_TIMEOUT = "event_app_splash_timeout"
    /**
     * ExitDialog logs this from onViewCreated, once each time its view is created.
     */
    const val EVENT_APP_EXIT_DIALOG_SHOWN = "event_app_exit_dialog_shown"

    // GDPR Consent
    const val EVENT_APP_GDPR_CONSENT_FORM_AVAILABLE = "event_app_gdpr_consent_form_available"
    const val EVENT_APP_GDPR_CONSENT_FORM_UNAVAILABLE = "event_app_gdpr_consent_form_unavailable"
    const val EVENT_APP_GDPR_CONSENT_FORM_SHOWN = "event_app_gdpr_consent_form_shown"
    const val EVENT_APP_GDPR_CONSENT_FORM_ERROR = "event_app_gdpr_consent_form_error"
    const val EVENT_APP_GDPR_FAILED_TO_SHOW = "event_app_gdpr_failed_to_show"

    // Ad Revenue
    const val EVENT_APP_AD_REVENUE = "event_app_ad_revenue"
}
