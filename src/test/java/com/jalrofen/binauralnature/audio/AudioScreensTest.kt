package com.jalrofen.binauralnature.audio

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalrofen.binauralnature.MainActivity
import com.jalrofen.binauralnature.installHost
import com.jalrofen.binauralnature.restartSupernova
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The two audio cards in the running app. */
@RunWith(RobolectricTestRunner::class)
class AudioScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun launch() {
        installHost(ApplicationProvider.getApplicationContext())
        restartSupernova()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    @After
    fun close() = scenario.close()

    private fun tab(label: String) = compose.onAllNodesWithText(label).onLast().performClick()

    @Test
    fun creatorPreviewStopsWhenTheAppPauses() {
        tab("Creator")
        compose.onNodeWithText("Start").performScrollTo().performClick()
        compose.onNodeWithText("Playing").assertExists()
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.onNodeWithText("Stopped").assertExists()
    }

    @Test
    fun freeNatureSoundPlaysStopsAndCompletesWhileALockedOneRoutesToPro() {
        tab("Library")
        compose.onAllNodesWithText("Play").onFirst().performScrollTo().performClick()
        compose.onNodeWithText("Stop").performScrollTo().performClick()
        compose.onNodeWithText("Stop").assertDoesNotExist()

        compose.onAllNodesWithText("Play").onFirst().performScrollTo().performClick()
        compose.onNodeWithText("Stop").assertExists()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.onNodeWithText("Stop").assertDoesNotExist()

        compose.onAllNodesWithText("Pro").onFirst().performScrollTo().performClick()
        compose.onNodeWithText("Your plan").assertExists()
    }
}
