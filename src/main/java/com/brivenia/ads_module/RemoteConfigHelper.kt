/*
 * Keeps app-wide ad and feature switches in one singleton and fills them from Firebase Remote
 * Config. After fetchAndActivate succeeds, initializeRemoteConfig runs a fixed chain of readers.
 * Each reader parses one key, either a plain boolean or string or a JSON document, and writes the
 * matching fields. refreshAdsConfig takes a PreloadSnapshot of the unit IDs and preload settings
 * before and after the ad readers run, and tells AdPreloadManager which placements changed. Until
 * a fetch succeeds, every field keeps the initializer written here, not the XML defaults.
 */
package com.brivenia.ads_module

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.brivenia.ads_module.adsFormatHelper.AdPreloadManager
import com.brivenia.analytics.TrackEvents
import org.json.JSONArray
import org.json.JSONObject

object RemoteConfigHelper {

    private const val TAG = "RemoteConfigHelper"
    private const val ONBOARDING_CONFIG = "onboarding_config"
    private const val ONBOARDING_CONTENT = "onboarding_content"

    var aiFeaturesEnabled = false
    var vertexAiModel = "gemini-2.5-flash"
    var showOnlineUnOwnedConversionTools = true
        private set

    /**
     * Nullable but only ever assigned a non-null boolean here; readers should use
     * isToShowRestoreButton, which turns null into false.
     */
    var toShowRestoreButton: Boolean? = false
    fun isToShowRestoreButton(): Boolean {
        return toShowRestoreButton ?: false
    }
    /**
     * Called only after a successful fetch, so until then vertexAiModel keeps the in-code model
     * name.
     */
    private fun getVertextAiModel() {
        vertexAiModel = FirebaseRemoteConfig.getInstance().getString("Vertex_Ai_Model")
    }
    private fun getIsAiEnabled() {
        aiFeaturesEnabled = FirebaseRemoteConfig.getInstance().getBoolean("AiEnabled")
    }
    /**
     * SHOW_RESTORE_BUTTON is a const, so it is inlined at compile time and using it above its
     * declaration is fine.
     */
    private fun getA1PassButtonVisibility() {
        toShowRestoreButton =
            FirebaseRemoteConfig.getInstance().getBoolean(SHOW_RESTORE_BUTTON)
    }
    private const val SHOW_RESTORE_BUTTON = "showRestoreButton"

    private const val ADS_CONTROL = "ads_control"
    private const val APP_OPEN = "APP_OPEN"
    private const val BANNER = "BANNER"
    private const val INTER = "INTER"
    private const val NATIVE = "NATIVE"


    var isCollapsibleEnable = false
        private set
    var isAdsEnable = true
        private set
    var isBannerAdsEnable = true
        private set
    var isInterAdsEnable = true
        private set
    /**
     * Set only from the INTER entry of ads_control; the units these numbers count are decided by
     * their callers.
     */
    var interAdsInterval = 15
        private set
    var interClickCount = 3
        private set
    var appOpenInterInterval = 10
        private set
    /** When true, show an interstitial right after the Adapty paywall is dismissed. */
    var showInterOnAdaptyDismiss = true
        private set
    var isAppOpenAdsEnable = true
        private set
    var appOpenTimeFrequency = 6
        private set
    var isAppOpenOnResumeEnable = true
        private set
    var customNativeAdsItemCount = 5
        private set
    var isNativeAdsEnable = true
        private set

    var onBoardingAdsFormat: String = "BANNER"

    /** Fallback preload settings used when remote config omits them. */
    private val DEFAULT_PRELOAD = PreloadSettings(true, 1)

    /**
     * These initializers read DEFAULT_PRELOAD, and object properties initialize in textual order,
     * so DEFAULT_PRELOAD must stay declared above them.
     */
    var interPreload: PreloadSettings = DEFAULT_PRELOAD
        private set
    var appOpenPreload: PreloadSettings = DEFAULT_PRELOAD
        private set
    var nativePreload: PreloadSettings = DEFAULT_PRELOAD
        private set
    var bannerPreload: PreloadSettings = DEFAULT_PRELOAD
        private set

    /** Effective preload settings + unit IDs, compared before and after a config refresh. */
    private data class PreloadSnapshot(
        val inter: Pair<String, PreloadSettings>,
        val appOpen: Pair<String, PreloadSettings>,
        val native: Pair<String, PreloadSettings>,
        val banner: Pair<String, PreloadSettings>
    ) {
        /**
         * capture reads the live unit-ID and preload fields, so the result reflects whatever the
         * readers have written at that moment.
         */
        companion object {
            fun capture() = PreloadSnapshot(
                inter = inter_adUnit to interPreload,
                appOpen = appOpen_adUnit to appOpenPreload,
                native = native_adUnit to nativePreload,
                banner = banner_adUnit to bannerPreload
            )
        }
    }

    /**
     * Set before the fetch finishes and even if it later fails, so it means setup was started, not
     * that values arrived.
     */
    var isRemoteConfigInitialized = false

    fun initializeRemoteConfig() {
        TrackEvents.logEvent("event_android_rc_init_called")
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // A zero minimum interval means each call goes to the server instead of reusing a cached
        // fetch.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0L)
            .build()
        // Neither async task is awaited before fetchAndActivate is called.
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        isRemoteConfigInitialized = true
        // All readers run only on success; on failure each field keeps its current value.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Runs first and calls AdPreloadManager before the feature and onboarding flags
                // below are read.
                refreshAdsConfig()
                getCollapsibleBannerConfig()
                getA1PassButtonVisibility()
                getIsToShowUnOwnedConversionTools()
                getIsAiEnabled()
                getVertextAiModel()
                getOnboardingConfig()
                getOnboardingContent()
            } else {
                Log.d(TAG, "initializeRemoteConfig: Failed")
            }
        }
    }

    private fun refreshAdsConfig() {
        // The snapshot must be taken before either updater runs, or no change could be detected.
        val previous = PreloadSnapshot.capture()
        updateAdsControlWizard()      // reads preload settings for NATIVE/INTER/BANNER/APP_OPEN
        updateAdMobAdsUnitIDs()       // reads per-placement unit IDs
        val next = PreloadSnapshot.capture()

        // Restart any preload whose settings or unit ID changed, then start all
        AdPreloadManager.restartChanged(
            inter = previous.inter != next.inter,
            appOpen = previous.appOpen != next.appOpen,
            native = previous.native != next.native,
            banner = previous.banner != next.banner
        )
        // Runs after restartChanged, so placements with changed unit IDs or settings have been
        // restarted before everything is started.
        AdPreloadManager.startAll()
    }

    private fun getCollapsibleBannerConfig() {
        isCollapsibleEnable = FirebaseRemoteConfig.getInstance().getBoolean("isCollapsibleEnable")
        Log.d(
            TAG,
            "isCollapsibleEnable: $isCollapsibleEnable"
        )
    }

    private fun getIsToShowUnOwnedConversionTools() {
        showOnlineUnOwnedConversionTools =
            FirebaseRemoteConfig.getInstance().getBoolean("showOnlineUnOwnedConversionTools")
    }

    /**
     * Fields are written one at a time inside the try block. If one step throws, the values set
     * before it stay and the rest keep their old values. Example: if "adsControl" is missing,
     * isAdsEnable is already updated but onBoardingAdsFormat is never looked at.
     */
    private fun updateAdsControlWizard() {
        val adsControl =
            FirebaseRemoteConfig.getInstance().getString(ADS_CONTROL)
        Log.d(TAG, adsControl)
        try {
            val getAdsControl = JSONObject(adsControl)
            Log.d(TAG, "AdsControl: $getAdsControl")
            // getBoolean throws when the key is missing or not a boolean, which aborts the whole
            // parse.
            isAdsEnable =
                getAdsControl.getBoolean("adsEnable")
            Log.d(
                TAG,
                "isAdsEnable: $isAdsEnable"
            )
            val adsControlArray = getAdsControl.getJSONArray("adsControl")
            val onBoardingAdsFormatData = getAdsControl.getJSONArray("onBoardingAdsFormat")
            val onBoardingAdsFormatArrayLength = onBoardingAdsFormatData.length()
            // Every enabled entry overwrites the last, so the last enabled one wins. If none is
            // enabled, the previous format stays.
            for (i in 0 until onBoardingAdsFormatArrayLength) {
                val adsFormatData =
                    JSONObject(onBoardingAdsFormatData[i].toString())
                Log.d(
                    TAG,
                    "OnBoardingAdsFormat:, Inside loop $adsFormatData"
                )
                // String toBoolean is true only for "true", ignoring case, so 1 or "yes" count as
                // false.
                val enabled = adsFormatData["enabled"].toString().toBoolean()
                if (enabled)
                    onBoardingAdsFormat = adsFormatData["type"].toString()
            }
            val adsControlArrayLength = adsControlArray.length()
            for (i in 0 until adsControlArrayLength) {
                val adsFormatData =
                    JSONObject(adsControlArray[i].toString())
                val adsType = adsFormatData["type"].toString()
                val enabled = adsFormatData["enabled"].toString().toBoolean()
                val getAdsFormatData = adsFormatData.getJSONArray("adLogic")
                Log.d(
                    TAG,
                    "AdsFormatData:, Inside loop $adsFormatData"
                )
                // An exception inside one entry stops the loop, so later types keep their old
                // values.
                updateAdsData(adsType, enabled, getAdsFormatData)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log(e.message!!)
            Log.e("AdsControlError", e.toString())
        }
    }

    /**
     * Unknown type strings match no branch and change nothing. Each branch sets its enabled flag
     * before parsing, so a parse failure later in the branch still leaves the new flag in place.
     */
    private fun updateAdsData(adsType: String, enabled: Boolean, adsData: JSONArray) {
        when (adsType) {
            NATIVE -> {
                isNativeAdsEnable = enabled
                // adsData[0] throws on an empty adLogic array, and the exception reaches the catch
                // in updateAdsControlWizard.
                val getNativeAdsData = JSONObject(adsData[0].toString())
                val nativeAdsItemCount = getNativeAdsData["item_count"].toString()
                // toInt throws NumberFormatException for non-integer text such as "5.0".
                customNativeAdsItemCount = nativeAdsItemCount.toInt()
                nativePreload = PreloadSettings.parse(getNativeAdsData, DEFAULT_PRELOAD)
            }

            INTER -> {
                isInterAdsEnable = enabled
                val getInterAdsData = JSONObject(adsData[0].toString())

                /**Inter Ads data*/
                val interClickCount = getInterAdsData["inter_click_count"].toString()
                // this. is needed because the local vals shadow the fields of the same name.
                this.interClickCount = interClickCount.toInt()
                val interAdsInterval = getInterAdsData["inter_interval"].toString()
                this.interAdsInterval = interAdsInterval.toInt()
                /**App Open Back or Close Inter Ads*/
                val appOpenInterInterval = getInterAdsData["appOpen_inter_interval"].toString()
                this.appOpenInterInterval = appOpenInterInterval.toInt()
                /** Show an interstitial right after the Adapty purchase screen closes. */
                this.showInterOnAdaptyDismiss =
                    getInterAdsData.optBoolean("interAfterAdapty", false)
                // PreloadSettings.parse gets the whole first adLogic object and falls back to
                // DEFAULT_PRELOAD.
                interPreload = PreloadSettings.parse(getInterAdsData, DEFAULT_PRELOAD)
            }

            BANNER -> {
                isBannerAdsEnable = enabled
                // Unlike the other types, optJSONObject(0) does not throw on an empty array or a
                // non-object entry; it hands a null to parse.
                bannerPreload = PreloadSettings.parse(adsData.optJSONObject(0), DEFAULT_PRELOAD)
            }

            // Both time_frequency and appOpenResumeEnable are required here; a missing key throws
            // before appOpenPreload is updated.
            APP_OPEN -> {
                isAppOpenAdsEnable = enabled
                /**App Open Ads data*/
                val getAppOpenAdsData = JSONObject(adsData[0].toString())
                val timeFrequency = getAppOpenAdsData["time_frequency"].toString()
                appOpenTimeFrequency = timeFrequency.toInt()

                /**App Open On Resume Ads*/
                val appOpenOnResumeEnable =
                    getAppOpenAdsData["appOpenResumeEnable"].toString().toBoolean()
                isAppOpenOnResumeEnable = appOpenOnResumeEnable
                appOpenPreload = PreloadSettings.parse(getAppOpenAdsData, DEFAULT_PRELOAD)
            }
        }
    }

    /**
     * Runs while the object initializes, so it depends on AdsApplication.instance being usable by
     * the first access to RemoteConfigHelper. Any exception turns into "NA".
     */
    private fun defaultAdUnit(resId: Int): String {
        return try {
            AdsApplication.instance.getString(resId)
        } catch (e: Exception) {
            Log.e(TAG, "defaultAdUnit: Application not ready, ${e.message}")
            "NA"
        }
    }

    /**
     * These four initializers run in this order during object initialization and are overwritten
     * later by the setters or by updatePlacementIds.
     */
    var banner_adUnit: String = defaultAdUnit(R.string.admob_banner_id)
        private set

    var inter_adUnit: String = defaultAdUnit(R.string.admob_inter_id)
        private set

    var appOpen_adUnit: String = defaultAdUnit(R.string.admob_app_open_id)
        private set

    var native_adUnit: String = defaultAdUnit(R.string.admob_native_id)
        private set

    /**
     * Only an AdsApplication context may set the unit; anything else throws
     * IllegalAccessException. A later successful config refresh that carries a BANNER entry
     * overwrites the value set here.
     */
    @Throws(IllegalAccessException::class)
    fun setBannerAdUnit(unit: String, context: Context) {
        if (context is AdsApplication) {
            this.banner_adUnit = unit
        } else throw IllegalAccessException("Only MyApplication can modify this value")
    }

    @Throws(IllegalAccessException::class)
    fun setInterAdUnit(unit: String, context: Context) {
        if (context is AdsApplication) {
            this.inter_adUnit = unit
        } else throw IllegalAccessException("Only MyApplication can modify this value")
    }

    @Throws(IllegalAccessException::class)
    fun setNativeAdUnit(unit: String, context: Context) {
        if (context is AdsApplication) {
            this.native_adUnit = unit
        } else throw IllegalAccessException("Only MyApplication can modify this value")
    }

    @Throws(IllegalAccessException::class)
    fun setAppOpenAdUnit(unit: String, context: Context) {
        if (context is AdsApplication) {
            this.appOpen_adUnit = unit
        } else throw IllegalAccessException("Only MyApplication can modify this value")
    }

    val ADS_UNIT_TAG = "ADS_UNIT_TAG"

    /**
     * An empty string returns early and keeps the current unit IDs. getJSONArray and getJSONObject
     * throw when "adsUnitData" or "placements" is missing, which ends the loop.
     */
    private fun updateAdMobAdsUnitIDs() {
        val adMobAdsUnitIDs =
            FirebaseRemoteConfig.getInstance().getString("adMobADsUnits")
        Log.d(ADS_UNIT_TAG, "adMobAdsUnitIDs from firebase: $adMobAdsUnitIDs")
        try {
            if (adMobAdsUnitIDs.isEmpty()) {
                Log.d(ADS_UNIT_TAG, "adMobAdsUnitIDs is null or empty}")
                return
            }
            // Unlike the ads_control reader, this checks for an empty string first, so an empty
            // value only logs and returns.
            val adMobAdsData = JSONObject(adMobAdsUnitIDs)
            Log.d(ADS_UNIT_TAG, "adMobAdsData: $adMobAdsData")
            val adMobAdsUnits = adMobAdsData.getJSONArray("adsUnitData")
            Log.d(ADS_UNIT_TAG, "adMobAds: $adMobAdsUnits")
            val adMobAdsUnitIDsArrayLength = adMobAdsUnits.length()
            for (i in 0 until adMobAdsUnitIDsArrayLength) {
                val adMobAds = JSONObject(adMobAdsUnits[i].toString())
                Log.d(ADS_UNIT_TAG, "AdMobAds:, Inside loop $adMobAds")
                val adsType = adMobAds["type"].toString()
                val placementsData = adMobAds.getJSONObject("placements")
                Log.d(ADS_UNIT_TAG, "placementsData:, Inside loop $adMobAds")
                updatePlacementIds(adsType, placementsData)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log(e.message!!)
            Log.e(ADS_UNIT_TAG, e.toString())
        }
    }

    /**
     * Each branch reads a per-type key and a shared "default" key. optString with a null fallback
     * gives null only when the key is absent. The Kotlin literal matches a backslash pair before a
     * slash, so a\\/b becomes a/b.
     */
    private fun updatePlacementIds(adsType: String, placementsData: JSONObject?) {
        try {
            when (adsType) {
                NATIVE -> {
                    val defaultNativeAdsUnitId =
                        placementsData?.optString("default", null)?.replace("\\\\/", "/")
                    Log.d(ADS_UNIT_TAG, "default Native ID:,  $defaultNativeAdsUnitId")
                    val oneAxNativeAdsUnitId =
                        placementsData?.optString("native_adUnit", null)?.replace("\\\\/", "/")
                    Log.d(ADS_UNIT_TAG, "Native ID:,  $oneAxNativeAdsUnitId")
                    // A missing specific key gives null, so the "default" ID applies.
                    native_adUnit = if (oneAxNativeAdsUnitId == null) {
                        // Example: placements {"default":"x"} gives "x", {} gives "NA", and a
                        // present but empty native_adUnit gives "" and overrides default.
                        defaultNativeAdsUnitId ?: "NA"
                    } else {
                        oneAxNativeAdsUnitId
                    }
                }

                INTER -> {
                    val defaultInterAdsUnitId =
                        placementsData?.optString("default", null)?.replace("\\\\/", "/")
                    Log.d(ADS_UNIT_TAG, "default Inter ID:,  $defaultInterAdsUnitId")
                    val oneAxInterAdsUnitId =
                        placementsData?.optString("inter_adUnit", null)?.replace("\\\\/", "/")
                    Log.d(ADS_UNIT_TAG, "Inter ID:,  $oneAxInterAdsUnitId")
                    // Same rule as NATIVE: inter_adUnit wins when present, then "default", then
                    // "NA".
                    inter_adUnit = if (oneAxInterAdsUnitId == null) {
                        defaultInterAdsUnitId ?: "NA"
                    } else {
                        oneAxInterAdsUnitId
                    }
                }

                BANNER -> {
                    val defaultBannerAdsUnitId =
                        placementsData?.optString("default", null)?.replace("\\\\/", "/")
                    Log.d(
                        ADS_UNIT_TAG,
                        "default Banner ID:,  $defaultBannerAdsUnitId"
                    )
                    val oneAxBannerAdsUnitId =
                        placementsData?.optString("banner_adUnit", null)?.replace("\\\\/", "/")
                    Log.d(ADS_UNIT_TAG, "Banner ID:,  $oneAxBannerAdsUnitId")
                    // Same rule: banner_adUnit wins when present, then "default", then "NA".
                    banner_adUnit = if (oneAxBannerAdsUnitId == null) {
                        defaultBannerAdsUnitId ?: "NA"
                    } else {
                        oneAxBannerAdsUnitId
                    }
                }

                APP_OPEN -> {
                    val defaultAppOpenAdsUnitId =
                        placementsData?.optString("default", null)?.replace("\\\\/", "/")
                    Log.d(ADS_UNIT_TAG, "default AppOpen ID:,  $defaultAppOpenAdsUnitId")
                    val oneAxAppOpenAdsUnitId =
                        placementsData?.optString("appOpen_adUnit", null)?.replace("\\\\/", "/")
                    Log.d(ADS_UNIT_TAG, "AppOpen ID:,  $oneAxAppOpenAdsUnitId")
                    // Same rule: appOpen_adUnit wins when present, then "default", then "NA".
                    appOpen_adUnit = if (oneAxAppOpenAdsUnitId == null) {
                        defaultAppOpenAdsUnitId ?: "NA"
                    } else {
                        oneAxAppOpenAdsUnitId
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log(e.message!!)
            Log.e(ADS_UNIT_TAG, e.toString())
        }
    }

    /** 3 customisable onboarding pages, copy driven by the remote config "onboarding_content" key. */
    var onboardingPageCopy: List<OnboardingPageCopy> = emptyList()
        private set

    /** Toggle for the onboarding flow ("onboarding_config" key). */
    var showOnboarding: Boolean = false
        private set

    /** Whether to show the long onboarding paywall. */
    var showLongOnboardingPaywall: Boolean = false
        private set

    /**
     * A blank value returns early and keeps the current flags. Each optBoolean falls back to the
     * current value, so a missing key leaves that flag unchanged.
     */
    private fun getOnboardingConfig() {
        try {
            val config = FirebaseRemoteConfig.getInstance().getString(ONBOARDING_CONFIG)
            if (config.isBlank()) return
            val json = JSONObject(config)
            showOnboarding = json.optBoolean("show_onboarding", showOnboarding)
            showLongOnboardingPaywall =
                json.optBoolean("show_long_onboarding_paywall", showLongOnboardingPaywall)
            Log.d(
                TAG,
                "showOnboarding: $showOnboarding, showLongOnboardingPaywall: $showLongOnboardingPaywall"
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log(e.message ?: "")
            Log.e(TAG, "getOnboardingConfig error: ${e.message}")
        }
    }

    /**
     * Always builds exactly three entries, for page_1 to page_3. A missing page, or a missing or
     * blank field, gives null for that slot. Text that is not a JSON object throws, and the
     * previous list is kept.
     */
    private fun getOnboardingContent() {
        try {
            val content = FirebaseRemoteConfig.getInstance().getString(ONBOARDING_CONTENT)
            if (content.isBlank()) return
            val json = JSONObject(content)
            // Example: {"page_2":{"title":"Hi"}} yields three entries, and only the second has a
            // non-null title.
            onboardingPageCopy = (1..3).map { index ->
                val page = json.optJSONObject("page_$index")
                OnboardingPageCopy(
                    title = page?.optString("title")?.takeIf { it.isNotBlank() },
                    subtitle = page?.optString("subtitle")?.takeIf { it.isNotBlank() },
                    cta = page?.optString("cta")?.takeIf { it.isNotBlank() }
                )
            }
            Log.d(TAG, "onboardingPageCopy: $onboardingPageCopy")
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log(e.message ?: "")
            Log.e(TAG, "getOnboardingContent error: ${e.message}")
        }
    }
}
