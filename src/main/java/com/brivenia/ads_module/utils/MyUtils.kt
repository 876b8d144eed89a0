package com.brivenia.ads_module.utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

object MyUtils {
    /** True when the active network is connected. */
    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}

/** Runs [block] on the main thread: at once when already there, else posted to it. */
fun onMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block()
    else Handler(Looper.getMainLooper()).post(block)
}
