/*
 * Drives MainActivity through Compose test finders: each test starts from a freshly launched
 * scenario, moves between screens by tab or by clicking visible text, and asserts arrival by
 * finding text that only the destination shows.
 */
package com.jalrofen.binauralnature

import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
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
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each screen's jobs through the real MainActivity, navigated as a person would. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * createEmptyComposeRule attaches to whatever activity ActivityScenario launches instead of
     * creating its own.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun launch() {
        installHost(ApplicationProvider.getApplicationContext())
        restartSupernova()
        // The launch comes after installHost and restartSupernova so every test sees that setup.
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    @After
    fun close() = scenario.close()

    /** The bottom bar comes last in the tree. */
    private fun tab(label: String) = compose.onAllNodesWithText(label).onLast().performClick()

    /**
     * performScrollTo brings a node in scrollable content into view first; onNodeWithText fails if
     * the text matches more than one node.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun shows(text: String) = compose.onNodeWithText(text).assertExists()

    /**
     * Being on the Pro screen is detected by the text "Your plan".
     */
    private fun showsPro() = shows("Your plan")

    @Test
    fun bottomBarOpensEachScreenAndBackGoesHome() {
        tab("Creator")
        shows("Session preview")
        tab("Library")
        shows("Nature sounds")
        tab("Safety")
        shows("Privacy")
        // onFirst picks the earliest node labelled Home rather than the bottom-bar tab, which
        // comes last.
        compose.onAllNodesWithText("Home").onFirst().performClick()
        shows("Current selection")
        tab("Pro")
        showsPro()
        compose.onAllNodesWithText("Home").onFirst().performClick()
        shows("Current selection")
    }

    @Test
    fun homeCardsOpenTheirDestination() {
        click("Listening safety and privacy.")
        shows("Privacy")
    }

    @Test
    fun freePresetBecomesActiveInCreatorAndLockedPresetRoutesToPro() {
        tab("Library")
        click("Forest calm")
        click("Open Creator")
        shows("Forest calm")
        tab("Library")
        click("Ocean drift")
        showsPro()
    }

    @Test
    fun creatorDurationAndBalanceChoicesShowInThePreview() {
        tab("Creator")
        click("10 minutes")
        // Two matches mean the chosen duration appears both as the option and in the preview.
        compose.onAllNodesWithText("10 minutes").assertCountEquals(2)
        click("Soft left")
        compose.onAllNodesWithText("Soft left").assertCountEquals(2)
        // A Pro-only duration routes a free user to the Pro screen instead of being selected.
        click("45 minutes (Pro)")
        showsPro()
    }

    @Test
    fun creatorOptionAndLibraryLayerShowOnHome() {
        tab("Creator")
        click("How far apart the two ears' tones are.")
        click("Open library")
        click("Ocean atmosphere")
        tab("Home")
        shows("Binaural difference")
        shows("Ocean atmosphere")
    }

    @Test
    fun creatorPreviewStopsWhenTheAppPauses() {
        tab("Creator")
        click("Start")
        shows("Playing")
        // Dropping to STARTED pauses the activity; back in RESUMED the preview must read Stopped.
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        shows("Stopped")
    }

    @Test
    fun freeNatureSoundPlaysStopsAndCompletesWhileALockedOneRoutesToPro() {
        tab("Library")
        compose.onAllNodesWithText("Play").onFirst().performScrollTo().performClick()
        click("Stop")
        compose.onNodeWithText("Stop").assertDoesNotExist()

        compose.onAllNodesWithText("Play").onFirst().performScrollTo().performClick()
        shows("Stop")
        // Advancing the looper two seconds lets the sound finish by itself, and completion removes
        // the Stop button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.onNodeWithText("Stop").assertDoesNotExist()

        // The first node labelled Pro precedes the bottom-bar tab, so this taps a locked sound.
        compose.onAllNodesWithText("Pro").onFirst().performScrollTo().performClick()
        showsPro()
    }
}
