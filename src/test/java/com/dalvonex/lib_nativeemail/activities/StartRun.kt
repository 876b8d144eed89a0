/*
 * A Robolectric run that checks nothing itself and is used for its printed output and image. It
 * launches the manifest's launcher activity and advances the main looper 13 seconds so the splash
 * can hand on. It then builds the started activity and gives it one more second. Native graphics
 * mode and the fixed screen qualifiers make the drawing produce real pixels at a set size.
 */
package com.dalvonex.lib_nativeemail.activities

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts the app from its manifest, lets the splash finish, opens the
 * screen it hands on to, prints that screen's title and visible texts and saves a PNG of it
 * (path: system property "png", default target/start.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartRun {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Fails with a null assertion if the manifest has no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        open(launch.component!!.className, launch)
        // Robolectric's clock moves 13 seconds at once, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(13, TimeUnit.SECONDS)
        val next = shadowOf(app).nextStartedActivity
        val screen = open(next.component!!.className, next)
        // Lets delayed and posted work settle before the view tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

        println("Screen: ${screen.javaClass.name}\nTitle: ${screen.title}")
        texts(screen.window.decorView).forEach { println("  $it") }
        val root = screen.window.decorView
        // Sized from the laid-out decor view. At w360dp-h640dp and xhdpi (2×), that is about
        // 720×1280 pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative default resolves against the working directory.
        val png = File(System.getProperty("png") ?: "target/start.png").absoluteFile
        // PNG is lossless, so the quality value of 100 has no effect.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved $png")
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(className: String, intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(className) as Class<Activity>, intent).setup().get()

    private fun texts(view: View): List<String> = when {
        // A view that is hidden, or that sits under a hidden parent, adds nothing, and neither do
        // its children.
        !view.isShown -> emptyList()
        // TextView subclasses such as Button match here, before the ViewGroup branch.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Depth-first, so the texts print in child order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
