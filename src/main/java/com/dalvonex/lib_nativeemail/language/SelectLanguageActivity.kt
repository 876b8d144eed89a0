/*
 * Shows a full-screen list of languages with a bottom banner ad, lets the user pick one and, on
 * the done button, saves it and moves on. onCreate reads the redirect class name from the intent,
 * then loads the ad, hides the navigation bar, builds the list and wires the done button, in that
 * order. The list is built once, marked from the saved choice, and shared by reference with
 * SelectLanguageAdapter, so selection flags changed here appear after a notify. Taps reach
 * onLanguageClicked through the adapter's callback, and the done button saves through
 * LanguagePrefs, logs two events and opens the redirect target.
 */
package com.dalvonex.lib_nativeemail.language

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalvonex.lib_nativeemail.R
import com.dalvonex.lib_nativeemail.utils.common.LoadingDialog
import com.brivenia.ads_module.AdHelper
import com.brivenia.analytics.TrackEvents

class SelectLanguageActivity : AppCompatActivity() {

    private val TAG = "SelectLanguageActivity"
    private lateinit var languageAdapter: SelectLanguageAdapter
    private var languageList: List<SelectLanguage> = ArrayList()
    /**
     * Set in getLanguageList during setAdapter, so it holds a value before the done button can be
     * pressed; reading it earlier would throw.
     */
    private lateinit var selectedLanguage: SelectLanguage
    /**
     * Fully qualified class name from the launching intent; when null the screen only finishes
     * after saving.
     */
    private var redirectToClassName: String? = null

    companion object {
        /**
         * Intent extra key callers use to pass the class name of the screen to open once the
         * choice is confirmed.
         */
        const val SELECT_LANGUAGE_REDIRECTION_CLASS = "select_language_redirection_class"
        /**
         * Boolean extra, set to true on the intent that starts the redirect target.
         */
        const val IS_COMING_FROM_LANGUAGE = "IS_COMING_FROM_LANGUAGE"
        private const val AD_REASON = "select_language_screen"
        private const val EVENT_LOCATION =
            "com.selrivio.ads_module.language.SelectLanguageActivity"
        private const val EVENT_LANGUAGE_SELECTION_DONE =
            "event_language_selection_done_button_pressed"
        private const val EVENT_LANGUAGE_SELECTION = "event_selected_language"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_language)
        intent?.apply {
            redirectToClassName = getStringExtra(SELECT_LANGUAGE_REDIRECTION_CLASS)
        }
        window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        adsLoad()
        setFullScreen()
        // setAdapter must run before setListener because it initialises selectedLanguage, which
        // the done button's click handler reads.
        setAdapter()
        setListener()
    }

    private fun setFullScreen() {
        // Hides the bottom navigation bar
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView) ?: return

        // Hidden bars come back briefly on an edge swipe and then hide again.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
    }

    private fun setAdapter() {
        // The row index from the adapter is ignored; the clicked item itself is what gets marked.
        languageAdapter = SelectLanguageAdapter { _, selectLanguage ->
            onLanguageClicked(selectLanguage)
        }
        val recyclerView: RecyclerView = findViewById(R.id.rvLanguage)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = languageAdapter
        // The same list object goes to the adapter, so onLanguageClicked can flip isSelected on
        // its items and only needs to notify.
        languageList = getLanguageList()
        languageAdapter.setData(languageList)
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.imvFullScreen).apply {
            visibility = View.VISIBLE
            this@SelectLanguageActivity.findViewById<View>(R.id.txtActivityTitle).visibility = View.VISIBLE
            setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_check_done,
                    null
                )
            )
            setOnClickListener {
                // Stores both the item's JSON and its languageCode; a tap alone only changes the
                // in-memory list.
                LanguagePrefs.saveSelectedLanguage(this@SelectLanguageActivity, selectedLanguage)
                redirectToNextScreen()
            }
        }
    }

    /**
     * Keeps exactly one item selected: clears every flag in languageList, marks the tapped item
     * and remembers it for the done button. The full notifyDataSetChanged rebinds every row so the
     * previous green tick turns grey.
     */
    private fun onLanguageClicked(selectedLanguage: SelectLanguage) {
        // Reset all selections
        languageList.forEach {
            it.isSelected = false
        }

        // Set the selected language
        selectedLanguage.isSelected = true
        this.selectedLanguage = selectedLanguage

        Log.d(TAG, "Selected Language Tapped: ${selectedLanguage.language}")

        // Notify the adapter of data changes
        languageAdapter.notifyDataSetChanged()
    }


    /**
     * Shows the loading dialog, logs the done press and the chosen language name, then opens the
     * redirect class if one was given and finishes this screen in every case. The dialog is
     * dismissed only on the redirect path, just before startActivity.
     */
    private fun redirectToNextScreen() {

        // Show loading dialog
        LoadingDialog.getInstance().showLoading(true, supportFragmentManager)


        // Log events
        TrackEvents.logEvent(
            EVENT_LANGUAGE_SELECTION_DONE,
            mapOf(
                "location" to EVENT_LOCATION,
                "action" to "language_selection_done_btn_press"
            )
        )
        TrackEvents.logEvent(
            EVENT_LANGUAGE_SELECTION,
            mapOf(
                "location" to EVENT_LOCATION,
                "action" to selectedLanguage.language
            )
        )
        Log.d(TAG, "Selected Language: ${selectedLanguage.language}")
        // Navigate to the next activity if redirectToClassName is specified
        redirectToClassName?.let {
            LoadingDialog.getInstance().dismissLoading()
            // The extra must hold a fully qualified class name for Class.forName to resolve it.
            val intent = Intent(this, Class.forName(it))
            intent.putExtra(IS_COMING_FROM_LANGUAGE, true)
            startActivity(intent)
        }

        // Finish the current activity
        finish()
    }


    /**
     * Builds eleven fixed entries with English first and pre-selected, then applies the saved
     * choice. Example: if LanguagePrefs holds an entry with code "fr", every isSelected is
     * recomputed, only French matches, and selectedLanguage becomes French. With nothing saved,
     * English keeps its default flag and stays selected.
     */
    private fun getLanguageList(): List<SelectLanguage> {
        val languageList = mutableListOf(
            SelectLanguage(
                flag = R.drawable.flag_united_kingdom,
                language = getString(R.string.lan_English),
                languageCode = "en",
                isSelected = true
            ),
            SelectLanguage(
                flag = R.drawable.flag_india,
                language = getString(R.string.lan_Hindi),
                languageCode = "hi"
            ),
            SelectLanguage(
                flag = R.drawable.flag_united_arab_emirates,
                language = getString(R.string.lan_Arabic),
                languageCode = "ar"
            ),
            SelectLanguage(
                flag = R.drawable.flag_spain,
                language = getString(R.string.lan_Spanish),
                languageCode = "es"
            ),
            SelectLanguage(
                flag = R.drawable.flag_indonesia,
                language = getString(R.string.lan_Indonesia),
                languageCode = "in"
            ),
            SelectLanguage(
                flag = R.drawable.flag_germany,
                language = getString(R.string.lan_German),
                languageCode = "de"
            ),
            SelectLanguage(
                flag = R.drawable.flag_france,
                language = getString(R.string.lan_French),
                languageCode = "fr"
            ),
            SelectLanguage(
                flag = R.drawable.flag_portugal,
                language = getString(R.string.lan_Portuguese),
                languageCode = "pt"
            ),
            SelectLanguage(
                flag = R.drawable.flag_japan,
                language = getString(R.string.lan_Japanese),
                languageCode = "ja"
            ),
            SelectLanguage(
                flag = R.drawable.flag_korea,
                language = getString(R.string.lan_Korean),
                languageCode = "ko"
            ),
            SelectLanguage(
                flag = R.drawable.flag_vietnam,
                language = getString(R.string.lan_Vietnamese),
                languageCode = "vi"
            )
        )

        // Default for the done button when nothing is saved or the saved code matches no entry.
        selectedLanguage = languageList[0]
        LanguagePrefs.getSelectedLanguage(this)?.let {
            // Matching is by languageCode only, so the saved entry's name or flag does not have to
            // match the current strings.
            languageList.forEach { item ->
                item.isSelected = item.languageCode == it.languageCode
            }
            languageList.find { it.isSelected }?.let {
                selectedLanguage = it
            } ?: run {
                languageList[0].isSelected = true
            }
        }
        return languageList
    }


    private fun adsLoad(){
        // Banner
        val adView = findViewById<View>(R.id.bottomAdView)
        // Shows the banner inside the bottomAdView container, passing AD_REASON.
        AdHelper.showBanner(this, adView, AD_REASON)
    }

    override fun onDestroy() {
        // The banner is released through AdHelper before the activity's own teardown.
        val adView = findViewById<View>(R.id.bottomAdView)
        AdHelper.destroyBanner(adView)
        super.onDestroy()
    }


}
