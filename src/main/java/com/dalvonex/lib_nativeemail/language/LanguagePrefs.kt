package com.dalvonex.lib_nativeemail.language

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import com.dalvonex.lib_nativeemail.R

internal object LanguagePrefs {

    /**
     * Both key strings are what is stored on disk, so changing either one loses values already
     * saved.
     */
    private const val KEY_SELECTED_LANGUAGE = "SELECTED_LANGUGAE"
    private const val KEY_SELECT_LANGUAGE_ID = "SELECT_LANGUAGE_ID"

    /**
     * Helper function to get the SharedPreferences instance.
     */
    private fun prefs(context: Context): SharedPreferences {
        // The file name comes from app_name, so all code using that name shares one store;
        // applicationContext keeps no Activity reference.
        return context.applicationContext.getSharedPreferences(
            context.applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
    }

    /**
     * Retrieves the saved SelectLanguage object.
     * @return The user's saved language, or null if none is set.
     */
    @JvmStatic
    fun getSelectedLanguage(context: Context): SelectLanguage? {
        val jsonString = prefs(context).getString(KEY_SELECTED_LANGUAGE, null)
        return if (jsonString == null) {
            null // No saved language found
        } else {
            try {
                // Any parse failure, such as JSON saved from a different class shape, returns
                // null, the same as nothing saved.
                GsonBuilder().create().fromJson(jsonString, SelectLanguage::class.java)
            } catch (e: Exception) {
                // Handle potential JSON parsing errors
                null
            }
        }
    }

    /**
     * Saves the selected language to SharedPreferences.
     * @param language The SelectLanguage object to save.
     */
    @JvmStatic
    fun saveSelectedLanguage(context: Context, language: SelectLanguage) {
        val json = GsonBuilder().create().toJson(language)
        prefs(context).edit().apply {
            putString(KEY_SELECTED_LANGUAGE, json)
            // The code is stored a second time under its own key, next to the full JSON.
            putString(KEY_SELECT_LANGUAGE_ID, language.languageCode)
            apply() // Saves asynchronously
        }
    }
}
