package com.dalvonex.lib_nativeemail.language

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LanguagePrefsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun savedLanguageIsReadBack() {
        assertNull(LanguagePrefs.getSelectedLanguage(context))
        LanguagePrefs.saveSelectedLanguage(context, SelectLanguage(language = "Français", languageCode = "fr"))
        val read = LanguagePrefs.getSelectedLanguage(context)!!
        assertEquals("fr", read.languageCode)
        assertEquals("Français", read.language)
    }
}
