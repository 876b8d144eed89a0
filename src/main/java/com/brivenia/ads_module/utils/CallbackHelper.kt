package com.brivenia.ads_module.utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.Callable

/**
 * Keeps a stack of callbacks tied to ad show requests.
 *
 * The ad managing class can call [addNewCallback] to add new callback to callable array
 *
 * [runCallback] removes the last callback from the array and calls it;
 * [removeCallback] removes the last callback without calling it.
 */

object CallbackHelper {
    var TAG = "CallbackHelper"
    /**
     * This is a LIFO stack. Null entries take a slot, so they are popped like real callbacks.
     */
    private val callables = ArrayList<Callable<Void>?>()

    fun addNewCallback(cb: Callable<Void>?) {
        Log.d(TAG, "addNewCallback")
        callables.add(cb)
    }

    @Throws
    fun runCallback() {
        Log.d(TAG, "runCallback")
        try {
            if (callables.isNotEmpty()) {
                // The callback is removed before it is called, so if it throws it is not run
                // again. Its exception goes to Logcat and Crashlytics.
                callables.removeAt(callables.size - 1)?.call()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception in runCallback" + e.message.toString())
            e.message?.let { FirebaseCrashlytics.getInstance().log(it) }
        }
    }

    fun removeCallback() {
        Log.d(TAG, "removeCallback")
        try {
            // On an empty stack this is a no-op.
            if (callables.isNotEmpty()) {
                callables.removeAt(callables.size - 1)
            }
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "Exception in runCallback")
            e.printStackTrace()
        }
    }
}
