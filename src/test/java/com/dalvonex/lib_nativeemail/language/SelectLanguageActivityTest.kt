/*
 * Robolectric test of the language picker, started with ControlActivity as the redirect class. It
 * taps one row and then the done view, and checks three results: the saved preference, the next
 * started activity with its extra, and that the picker finishes.
 */
package com.dalvonex.lib_nativeemail.language

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalvonex.lib_nativeemail.R
import com.dalvonex.lib_nativeemail.activities.ControlActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectLanguageActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun doneSavesTheTappedLanguageAndOpensTheRedirectClass() {
        val intent = Intent(app, SelectLanguageActivity::class.java)
            .putExtra(SelectLanguageActivity.SELECT_LANGUAGE_REDIRECTION_CLASS, ControlActivity::class.java.name)
        val activity = Robolectric.buildActivity(SelectLanguageActivity::class.java, intent).setup().get()
        // Runs pending main-thread work so the RecyclerView has laid out. Without this, the view
        // holder lookup can give null and the !! throws.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.rvLanguage)
        // Position 3 is expected to be Spanish, so reordering the language list breaks the es
        // check below.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        activity.findViewById<View>(R.id.imvFullScreen).performClick()

        assertEquals("es", LanguagePrefs.getSelectedLanguage(app)!!.languageCode)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ControlActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra(SelectLanguageActivity.IS_COMING_FROM_LANGUAGE, false))
        assertTrue(activity.isFinishing)
    }
}
