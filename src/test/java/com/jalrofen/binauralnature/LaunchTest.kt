/*
 * Checks that a cold start of MainActivity reaches RESUMED on the home screen, with the five
 * bottom-bar tabs read last in the screen text.
 */
package com.jalrofen.binauralnature

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun mainActivityResumesOnHomeWithTheBottomBar() {
        installHost(ApplicationProvider.getApplicationContext())
        restartSupernova()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling runs the queued main-looper work so composition has produced its text before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        val texts = screenTexts(activity.window.decorView)
        assertTrue(texts.toString(), "Binaural Nature" in texts && "Current selection" in texts)
        // takeLast(5) relies on the bottom bar being read after all other text, in this tab order.
        assertEquals(listOf("Home", "Creator", "Library", "Pro", "Safety"), texts.takeLast(5))
    }
}
