/*
 * The launcher hands its routing step to SplashForAdsActivity as a Callable. callable is assigned
 * before super.onCreate, so it is already set when the superclass's onCreate runs.
 */
package com.dalvonex.lib_nativeemail.activities

import android.content.Intent
import android.os.Bundle
import com.brivenia.ads_module.SplashForAdsActivity
import com.dalvonex.lib_nativeemail.language.LanguagePrefs
import com.dalvonex.lib_nativeemail.language.SelectLanguageActivity
import java.util.concurrent.Callable

/** The launcher: after the splash, the language screen while no language is saved, else home. */
class SplashActivity : SplashForAdsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // A Callable<Void> must return null. When no language is saved, the language screen gets
        // ControlActivity's class name as the screen to go to next.
        callable = Callable<Void> {
            startActivity(
                if (LanguagePrefs.getSelectedLanguage(this) == null)
                    Intent(this, SelectLanguageActivity::class.java).putExtra(
                        SelectLanguageActivity.SELECT_LANGUAGE_REDIRECTION_CLASS, ControlActivity::class.java.name
                    )
                else Intent(this, ControlActivity::class.java)
            )
            // Finishing drops the splash, so Back from the next screen does not return to it.
            finish()
            null
        }
        super.onCreate(savedInstanceState)
    }
}
