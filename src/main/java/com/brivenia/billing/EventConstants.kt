package com.brivenia.billing

/**
 * Values are the names reported to analytics, and several differ from their constant names, so
 * search by value. As const values they are inlined where used.
 */
object EventConstants {
    /**
     * These setup events, like the profile fetch failure, carry no event_ prefix.
     */
    const val EVENT_ADAPTY_APPMETRICA_INTEGRATION_FAILED = "adapty_appmetrica_integration_failed"
    const val EVENT_ADAPTY_APPMETRICA_INTEGRATION_SUCCESS = "adapty_appmetrica_integration_success"
    const val EVENT_ADAPTY_CONFIGURATION_FAILED = "adapty_configuration_failed"
    const val EVENT_ADAPTY_FIREBASE_INTEGRATION_FAILED = "adapty_firebase_integration_failed"
    const val EVENT_ADAPTY_SUBSCRIPTION_STATUS = "adapty_subscription_status"
    const val EVENT_ADAPTY_OBFUSCATED_ID_NULL_OR_EMPTY = "event_adapty_obfuscated_id_null_or_empty"
    const val EVENT_APP_ADAPTY_FIREBASE_ID_NULL_OR_EMPTY = "event_app_adapty_firebase_id_null_or_empty"
    const val EVENT_ADAPTY_OBFUSCATED_ID_SENT_SUCCESS = "event_adapty_obfuscated_id_sent_success"
    const val EVENT_ADAPTY_OBFUSCATED_ID_SENT_FAILURE = "event_adapty_obfuscated_id_sent_failure"
    const val EVENT_ADAPTY_OBFUSCATED_ID_SET_SUCCESS = "event_adapty_obfuscated_id_set_success"
    const val EVENT_ADAPTY_OBFUSCATED_ID_SET_FAILURE = "event_adapty_obfuscated_id_set_failure"
    /**
     * The sent names say app_paywall, not subs_adapty.
     */
    const val EVENT_SUBS_ADAPTY_PRODUCT_LOAD_FAILURE = "event_app_paywall_products_failed"
    const val EVENT_SUBS_ADAPTY_PRODUCT_RENDERING_FAILURE = "event_app_paywall_render_failed"
    const val EVENT_ADAPTY_PROFILE_FETCH_FAILED = "adapty_profile_fetch_failed"
    /**
     * The sent name leaves out the adapty part.
     */
    const val EVENT_SUBS_ADAPTY_PRODUCT_PURCHASE_FAILURE = "event_subs_purchase_failed"
    const val EVENT_SUBS_PURCHASE_PENDING = "event_subs_purchase_pending"
    const val EVENT_SUBS_PURCHASE_INCOMPLETE = "event_subs_purchase_incomplete"
    const val EVENT_SUBS_RESTORE_FAILED = "event_subs_restore_failed"
    const val EVENT_SUBS_RESTORE_NOTHING_FOUND = "event_subs_restore_nothing_found"
    const val EVENT_SUBS_PAYWALL_NO_INTERNET = "event_subs_paywall_no_internet"
    const val EVENT_SUBS_PAYWALL_PREFETCH_SUCCESS = "event_subs_paywall_prefetch_success"
    const val EVENT_SUBS_PAYWALL_PREFETCH_FAILED = "event_subs_paywall_prefetch_failed"

    /**
     * When the user taps the button to make a purchase
     */
    const val EVENT_SUBS_ADAPTY_PURCHASE_ACKNOWLEDGED =
        "event_subs_adapty_purchase_acknowledged"

    /**
     * When the user taps the button to make restore
     */
    const val EVENT_SUBS_ADAPTY_RESTORE_ACKNOWLEDGED =
        "event_subs_adapty_restore_acknowledged"

    const val EVENT_APP_PAYWALL_SHOWN = "event_app_paywall_shown"

    /**
     * Used to identify if the screen were loaded from the cache or not
     */
    const val EVENT_APP_PAYWALL_CACHED_SHOWN = "event_app_paywall_cached_shown"

    const val EVENT_APP_PAYWALL_LOAD_FAILED = "event_app_paywall_load_failed"

    /**
     * Trigger when the modal dialog is shown
     */
    const val EVENT_APP_PAYWALL_DIALOG_SHOWN = "event_app_paywall_dialog_shown"

    /**
     * Sent when user goes to click continue button
     */
    const val EVENT_APP_PAYWALL_CONTINUE_CLICK = "event_app_paywall_continue_click"

    /**
     * Happens when the user clicks on the cross to dismiss the screen
     */
    const val EVENT_APP_PAYWALL_CROSS_CLICKED = "event_app_paywall_cross_clicked"

    const val EVENT_APP_PAYWALL_PLAN_CLICK = "event_app_paywall_plan_click"

    /**
     * Do not show paywall due to app crash risk
     */
    const val EVENT_APP_PAYWALL_NOT_SHOWN_AS_APP_COULD_CRASH = "event_android_paywall_skip_crash_risk"

    /**
     * Triggered when "Adapty SDK unknown error"
     */
    const val EVENT_APP_PAYWALL_UNKNOWN_ERROR = "event_app_paywall_unknown_error"

    const val EVENT_APP_PAYWALL_URL_CLICKED = "event_app_paywall_url_clicked"

    const val EVENT_APP_PAYWALL_CUSTOM_ACTION = "event_app_paywall_custom_action"
}
