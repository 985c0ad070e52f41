/*
 * Boots the app under Robolectric with native graphics, lets queued main-looper work run, then
 * reads the view tree for text and draws the decor view into a bitmap.
 */
package com.jalrofen.binauralnature

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): Robolectric hosts the real MainActivity, the way a device would
 * start it, then this prints the text on screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        // installHost runs before the activity is built, so its setup is in place when
        // MainActivity starts.
        installHost(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Advancing the looper two seconds runs posted work and lets composition settle before the
        // tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val view = activity.window.decorView
        println("---- on screen ----")
        screenTexts(view).forEach(::println)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        // PNG is lossless, so the quality of 100 has no effect; the relative path resolves against
        // the working directory and fails if target does not exist.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- screenshot: ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
    }
}
