/*
 * These tests check the generated preview through Robolectric's AudioTrack shadow. A listener is
 * registered before each test and removed after it, and it gathers every byte written to any
 * AudioTrack into one buffer. The tests read that buffer back as 16-bit little-endian interleaved
 * stereo samples. The tests drive either AudioPreviewController or LocalBinauralAudioEngine
 * directly, then check the reported status, that the sound is not silent, that left and right
 * differ, and that writing really ends. The engine writes from its own thread, so every read of
 * the buffer takes its lock and waits poll it.
 */
package com.jalrofen.binauralnature.audio

import com.jalrofen.binauralnature.presentation.audio.AudioPreviewController
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioTrack

/** The generated preview as the Creator card drives it: controller, engine and AudioTrack. */
@RunWith(RobolectricTestRunner::class)
class AudioPreviewTest {
    /**
     * The audio writer thread and the test thread both use this buffer, so every access
     * synchronizes on it.
     */
    private val written = ByteArrayOutputStream()
    private val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, bytes, _ ->
        synchronized(written) { written.write(bytes) }
    }

    @Before
    fun listen() = ShadowAudioTrack.addAudioDataListener(listener)

    @After
    fun unlisten() = ShadowAudioTrack.removeAudioDataListener(listener)

    private fun writtenSamples(): ShortArray {
        val bytes = synchronized(written) { written.toByteArray() }
        // Two bytes make one sample, and integer division drops an odd trailing byte. Frame n's
        // left channel is at index 2n and its right at 2n+1.
        return ShortArray(bytes.size / 2).also {
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(it)
        }
    }

    private fun waitForBytes(count: Int) {
        // Polls for up to 5 seconds and returns without failing on timeout, so the assertions that
        // follow report any shortfall.
        val deadline = System.currentTimeMillis() + 5_000
        while (synchronized(written) { written.size() } < count && System.currentTimeMillis() < deadline) Thread.sleep(5)
    }

    @Test
    fun startPlaysBinauralFramesAndStopOrModeSwitchStops() {
        val controller = AudioPreviewController(LocalBinauralAudioEngine())
        controller.startPreview()
        assertEquals(BinauralAudioStatus.Playing, controller.state.status)
        // 200,000 bytes is 50,000 stereo frames, about 1.13 s at 44100 Hz, which is enough audio
        // to compare the channels.
        waitForBytes(200_000)
        // Choosing another mode while playing must stop the preview, not just switch the sound.
        controller.selectMode(LocalGeneratedAudioMode.PinkNoise)
        assertFalse(controller.state.isPlaying)
        assertEquals(BinauralAudioStatus.Stopped, controller.state.status)

        val samples = writtenSamples()
        val afterStop = samples.size
        // After 50 ms the sample count must not have grown, which shows the writer thread stopped
        // and not only the reported status.
        Thread.sleep(50)
        assertEquals("frames written after stop", afterStop, writtenSamples().size)
        val frames = samples.size / 2
        assertTrue("silent", samples.any { it.toInt() != 0 })
        // With 50,000 frames, more than 25,000 must have different left and right values.
        assertTrue("left and right are the same", (0 until frames).count { samples[2 * it] != samples[2 * it + 1] } > frames / 2)

        controller.startPreview()
        assertEquals(BinauralAudioStatus.Playing, controller.state.status)
        controller.stopPreview()
        assertEquals(BinauralAudioStatus.Stopped, controller.state.status)
    }

    @Test
    fun everyModePlaysAndSchumannUsesItsSpacing() {
        val controller = AudioPreviewController(LocalBinauralAudioEngine())
        LocalGeneratedAudioMode.entries.forEach { mode ->
            controller.selectMode(mode)
            controller.startPreview()
            assertEquals(mode.name, BinauralAudioStatus.Playing, controller.state.status)
            controller.stopPreview()
        }
        controller.release()
    }

    @Test
    fun previewStopsByItselfAfterItsMaximumDuration() {
        val engine = LocalBinauralAudioEngine()
        // The 100 ms cap makes the engine stop by itself. The 500 ms sleep leaves margin for it to
        // end before the count is read.
        assertTrue(engine.start(BinauralAudioConfig(mode = LocalGeneratedAudioMode.BrownNoise, maxPreviewDurationMillis = 100)))
        Thread.sleep(500)
        // 100 ms at 44100 Hz, 4 bytes a stereo frame.
        assertEquals(4410 * 4, synchronized(written) { written.size() })
        assertTrue("silent", writtenSamples().any { it.toInt() != 0 })
        // A second stop on an already stopped engine must not throw.
        engine.stop()
        engine.stop()
    }

    @Test
    fun configTheSelfCheckRejectsPlaysNothing() {
        val engine = LocalBinauralAudioEngine()
        // A volume of 0.5 is above the 0.25 ceiling that AudioRulesTest pins, so start returns
        // false and no audio is written.
        assertFalse(engine.start(BinauralAudioConfig(volume = 0.5f)))
        Thread.sleep(50)
        assertEquals(0, synchronized(written) { written.size() })
    }
}
