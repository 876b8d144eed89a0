// Stand-in for Google's User Messaging Platform (com.google.android.ump), which is not served
// here: a consent service. Here no consent form is needed: the update succeeds with no form, and
// showing a form if required reports it done with no error.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class FormError(val message: String)

class ConsentDebugSettings private constructor() {
    object DebugGeography {
        const val DEBUG_GEOGRAPHY_EEA = 1
    }

    class Builder(context: Context) {
        fun setDebugGeography(debugGeography: Int) = this
        fun addTestDeviceHashedId(hashedId: String) = this
        fun build() = ConsentDebugSettings()
    }
}

class ConsentRequestParameters private constructor() {
    class Builder {
        fun setTagForUnderAgeOfConsent(underAge: Boolean) = this
        fun build() = ConsentRequestParameters()
    }
}

class ConsentInformation internal constructor() {
    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }

    val isConsentFormAvailable: Boolean = false

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener,
    ) {
        Handler(Looper.getMainLooper()).post { onSuccess.onConsentInfoUpdateSuccess() }
    }
}

fun interface OnConsentFormDismissedListener {
    fun onConsentFormDismissed(formError: FormError?)
}

object UserMessagingPlatform {
    private val consentInformation = ConsentInformation()

    fun getConsentInformation(context: Context) = consentInformation

    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: OnConsentFormDismissedListener) {
        Handler(Looper.getMainLooper()).post { listener.onConsentFormDismissed(null) }
    }
}
