/*
 * Robolectric tests of the email app's home flow. They check that the splash hands on to
 * ControlActivity, that its tool tiles and its notification's buttons start their screens, that an
 * alarm posts the notification again, that back shows the exit dialog, and that a free online user
 * gets the paywall. Shared files are opened through fake content providers registered under chosen
 * authorities. The QR screen is fed a generated QR picture as a camera result. Each test starts
 * online and ends with the shared premium flag off.
 */
package com.dalvonex.lib_nativeemail.activities

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.brivenia.ads_module.AdsApplication
import com.brivenia.ads_module.utils.ExitDialog
import com.brivenia.billing.BillingFlowVariables
import com.brivenia.billing.PaywallFragment
import com.dalvonex.lib_nativeemail.R
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity
import com.dalvonex.lib_nativeemail.activities.tools.QRScanActivity
import com.dalvonex.lib_nativeemail.language.LanguagePrefs
import com.dalvonex.lib_nativeemail.language.SelectLanguage
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds the activity through resume and then drains the main looper, so work posted during
     * startup, such as the notification, alarm and paywall, has run before the test looks.
     */
    private fun home(intent: Intent = Intent(app, ControlActivity::class.java)): ControlActivity {
        val activity = Robolectric.buildActivity(ControlActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Before
    fun online() {
        // The device's network reports internet access.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    @After
    fun free() = BillingFlowVariables.updateIsPremium(false)

    @Test
    fun theSplashLeadsToTheHomeScreenWithItsToolbarAndTools() {
        LanguagePrefs.saveSelectedLanguage(app, SelectLanguage(language = "English", languageCode = "en"))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Advances Robolectric's clock by 13 seconds, so a delayed hand-off from the splash has
        // fired.
        shadowOf(Looper.getMainLooper()).idleFor(13, TimeUnit.SECONDS)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ControlActivity::class.java.name, next.component!!.className)
        // The recorded intent is launched here, since Robolectric only records started activities.
        val activity = home(next)
        assertEquals("Outlook", activity.findViewById<Toolbar>(R.id.toolbar)!!.title)
        // isShown also requires every parent to be visible, not just the tile.
        assertTrue(listOf(R.id.llInbox, R.id.llsend, R.id.llQR).all { activity.findViewById<View>(it)!!.isShown })
    }

    @Test
    fun toolsOpenTheirScreens() {
        val activity = home()
        // Each click records one started activity, and nextStartedActivity removes it, so each
        // tile is paired with its own screen.
        val opened = listOf(R.id.llInbox, R.id.llsend, R.id.llQR).map {
            activity.findViewById<View>(it)!!.performClick()
            shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(HomeActivity::class.java.name, HotmailInboxActivity::class.java.name,
            QRScanActivity::class.java.name), opened)
    }

    @Test
    fun notificationButtonsOpenTheirScreens() {
        home()
        val manager = app.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.single()
        // contentView is a RemoteViews. Applying it inflates real views whose clicks start
        // activities through the app.
        val view = notification.contentView.apply(app, FrameLayout(app))
        val opened = listOf(R.id.llimg, R.id.llQR, R.id.llsend, R.id.llInbox).map {
            view.findViewById<View>(it)!!.performClick()
            shadowOf(app).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(ControlActivity::class.java.name, QRScanActivity::class.java.name,
            HotmailInboxActivity::class.java.name, HomeActivity::class.java.name), opened)
    }

    @Test
    fun theAlarmBringsBackTheNotification() {
        home()
        val manager = app.getSystemService(NotificationManager::class.java)
        // Cancels the notification so that only the alarm can bring it back.
        manager.cancelAll()
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm
        // Sends the alarm's PendingIntent directly instead of waiting for its trigger time.
        alarm!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one notification again, not a duplicate.
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun backShowsTheExitDialogAndExitEndsTheApp() {
        val activity = home()
        activity.onBackPressed()
        // The dialog is added asynchronously, hence the idle before looking for it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ExitDialog>().single()
        dialog.dialog!!.findViewById<View>(com.brivenia.ads_module.R.id.exit).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFreeUserOnlineSeesThePaywallOnceAPremiumUserNot() {
        val free = home()
        // Exactly one paywall for a free online user.
        assertEquals(1, free.supportFragmentManager.fragments.filterIsInstance<PaywallFragment>().size)
        // Set before the second launch, so that launch sees a premium user and adds no paywall.
        BillingFlowVariables.updateIsPremium(true)
        val premium = home()
        assertTrue(premium.supportFragmentManager.fragments.none { it is PaywallFragment })
    }

    @Test
    fun aFreeUserOfflineIsToldSoAndSeesNoPaywall() {
        // Clearing the active network info is enough for this launch to count as offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = home()
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.supportFragmentManager.fragments.none { it is PaywallFragment })
    }

    /** A provider that names the shared file's local path, as the media store does. */
    open class Files : ContentProvider() {
        /**
         * A provider has to report success from onCreate to be used.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
            // Writes a real file on each query, so the path reported in DATA exists.
            val file = File(context!!.filesDir, "note.txt").apply { writeText("hello") }
            return MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(file.path)) }
        }
        override fun getType(uri: Uri) = "text/plain"
        /**
         * Writes are not supported: insert returns null, and delete and update affect 0 rows.
         */
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun aSharedFileIsResolvedToAPath() {
        // Registers the provider under the authority that the content Uri below names.
        Robolectric.setupContentProvider(Files::class.java, "home.test.files")
        // setClass makes the intent explicit while keeping the custom open_file action and the Uri
        // as its data.
        home(Intent("open_file", Uri.parse("content://home.test.files/note.txt")).setClass(app, ControlActivity::class.java))
        // Success is read from the TrackEvents log the app writes.
        assertTrue(ShadowLog.getLogsForTag("TrackEvents").any {
            it.msg.startsWith("event- event_app_outside_intent_action_file_open_success")
        })
    }

    /** A Drive provider that names its document but cannot hand over its content. */
    class Drive : Files() {
        /**
         * Returns only a display-name column, with no DATA path.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("plan.txt")) }
    }

    @Test
    fun aDriveFileThatCannotBeReadIsLeftWithoutASuccess() {
        // Registers Drive under the authority that the Uri below names.
        Robolectric.setupContentProvider(Drive::class.java, "com.google.android.apps.docs.storage")
        home(Intent("open_file", Uri.parse("content://com.google.android.apps.docs.storage/document/plan"))
            .setClass(app, ControlActivity::class.java))
        // Gives the file-open work about one second (50 × 20 ms), idling the main looper in
        // between, before checking that no success was logged.
        repeat(50) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(ShadowLog.getLogsForTag("TrackEvents").none { it.msg.contains("file_open_success") })
    }

    @Test
    fun qrScreenReadsTheTextOfAPicture() {
        // Encodes the text into a 200×200 matrix, and the loop turns true cells into black pixels.
        val matrix = QRCodeWriter().encode("https://outlook.example/qr", BarcodeFormat.QR_CODE, 200, 200)
        val picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        // The matrix is indexed [x, y], matching setPixel's column-then-row order.
        for (x in 0 until 200) for (y in 0 until 200) picture.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)

        val activity = Robolectric.buildActivity(QRScanActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnCamera)!!.performClick()
        // The camera intent is only recorded here, so no camera starts.
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The picture goes back in the data extra, where an image-capture result without an output
        // Uri carries its thumbnail.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", picture))

        assertEquals("https://outlook.example/qr", activity.findViewById<TextView>(R.id.txtResult)!!.text.toString())
        // back from the camera, the app's return shows no ad over this screen
        (app as AdsApplication).lifecycleOnResume(activity)
        // That log line is the only sign checked that no ad was shown.
        assertTrue(ShadowLog.getLogs().any { it.msg == "onResume but ads disabled" })
    }
}
