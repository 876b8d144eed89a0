package com.brivenia.ads_module.utils

import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log
import kotlin.system.exitProcess

class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // With no stored entry this falls back to the launcher. An unknown class name makes
        // Class.forName throw here.
        val lastActivityClassName = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("LAST_ACTIVITY", "com.dalvonex.lib_nativeemail.activities.SplashActivity")
        val intent = Intent(context, Class.forName(lastActivityClassName))
        intent.apply {
            putExtra("error_message", throwable.message)
            putExtra("error_stack_trace", Log.getStackTraceString(throwable))
            // NEW_TASK is needed to start from a non-Activity context, and CLEAR_TASK drops the
            // old back stack.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        context.startActivity(intent)
        // The previous handler reports the crash, so the system stops an activity that keeps
        // crashing; the process is killed right after startActivity is requested.
        defaultHandler?.uncaughtException(thread, throwable)
        Process.killProcess(Process.myPid())
        exitProcess(1)
    }
}
