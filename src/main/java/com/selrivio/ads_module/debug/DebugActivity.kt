package com.selrivio.ads_module.debug

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

/**
 * A plain screen of build facts; the inbox opens it only in a debug build.
 */
class DebugActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = packageManager.getPackageInfo(packageName, 0)
        setContentView(TextView(this).apply {
            text = "Package: $packageName\nVersion: ${info.versionName}"
        })
    }
}
