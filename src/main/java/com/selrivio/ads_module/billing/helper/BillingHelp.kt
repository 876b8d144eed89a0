/*
 * Billing stub where both checks always return false: never premium, billing never enabled.
 */
package com.selrivio.ads_module.billing.helper

import android.content.Context

object BillingHelp {


    fun isPremium(): Boolean {
        return false
    }

    fun isBillingEnabledForApp(context: Context): Boolean {
        return false
    }
}
