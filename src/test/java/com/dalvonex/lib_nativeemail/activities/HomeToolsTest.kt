package com.dalvonex.lib_nativeemail.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.widget.TextView
import com.dalvonex.lib_nativeemail.R
import com.dalvonex.lib_nativeemail.activities.tools.QRScanActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeToolsTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qrScreenReadsTheTextOfAPickedPicture() {
        val matrix = QRCodeWriter().encode("https://outlook.example/qr", BarcodeFormat.QR_CODE, 200, 200)
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 200) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        val png = File(RuntimeEnvironment.getApplication().cacheDir, "qr.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val activity = Robolectric.buildActivity(QRScanActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.btnGallery)!!.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))

        assertEquals("https://outlook.example/qr", activity.findViewById<TextView>(R.id.txtResult)!!.text.toString())
    }
}
