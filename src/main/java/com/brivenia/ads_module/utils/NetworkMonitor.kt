/*
 * Wraps a context so callers can check connectivity without passing it.
 */
package com.brivenia.ads_module.utils

import android.content.Context

class NetworkMonitor(private val context: Context) {
    fun isInternetAvailable(): Boolean = MyUtils.isInternetAvailable(context)
}
