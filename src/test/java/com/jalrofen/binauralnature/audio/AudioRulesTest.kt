/*
 * These plain JVM tests cover the audio config self-check and the manual audio test summary, with
 * no Android runtime involved.
 */
package com.jalrofen.binauralnature.audio

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AudioRulesTest {
    @Test
    fun selfCheckRangesAreInclusiveAndEveryProblemIsListed() {
        // Both bounds are inclusive: volume 0.25 and 120,000 ms pass, while 0.26 or 120,001 fail.
        // A NaN base frequency also fails.
        assertTrue(AudioEngineSelfCheck.isConfigSafe(BinauralAudioConfig(volume = 0.25f, maxPreviewDurationMillis = 120_000)))
        assertFalse(AudioEngineSelfCheck.isConfigSafe(BinauralAudioConfig(volume = 0.26f)))
        assertFalse(AudioEngineSelfCheck.isConfigSafe(BinauralAudioConfig(maxPreviewDurationMillis = 120_001)))
        assertFalse(AudioEngineSelfCheck.isConfigSafe(BinauralAudioConfig(baseFrequencyHz = Double.NaN)))
        // Three bad fields give three messages, so validateConfig lists every problem instead of
        // stopping at the first one.
        val problems = AudioEngineSelfCheck.validateConfig(
            BinauralAudioConfig(sampleRate = 0, fadeInMillis = -1, maxPreviewDurationMillis = 0),
        )
        assertEquals(3, problems.size)
    }

    @Test
    fun schumannNeedsExactly783HzSpacing() {
        // Schumann mode needs a difference of exactly 7.83 Hz. A difference of 4.0 yields exactly
        // this one message.
        val schumann = BinauralAudioConfig(mode = LocalGeneratedAudioMode.Schumann783, binauralDifferenceHz = 7.83)
        assertTrue(AudioEngineSelfCheck.isConfigSafe(schumann))
        assertEquals(
            listOf("Schumann preview must use local 7.83 Hz spacing"),
            AudioEngineSelfCheck.validateConfig(schumann.copy(binauralDifferenceHz = 4.0)),
        )
    }

    @Test
    fun summaryIsReadyOnlyWithNothingFailedOrNotRun() {
        // The i-th status is paired with the i-th ManualAudioTestId entry, so callers may pass at
        // most as many statuses as there are ids.
        fun summary(vararg statuses: ManualAudioTestStatus) = ManualAudioTestSummary.summarize(
            statuses.mapIndexed { i, status -> ManualAudioTestResult(ManualAudioTestId.entries[i], status) },
        )
        // NOT_APPLICABLE counts toward the total without blocking readiness. A single NOT_RUN or
        // FAILED blocks it.
        val ready = summary(ManualAudioTestStatus.PASSED, ManualAudioTestStatus.NOT_APPLICABLE)
        assertTrue(ready.isReadyForReview)
        assertEquals(2, ready.total)
        assertEquals(1, ready.notApplicable)
        assertFalse(summary(ManualAudioTestStatus.PASSED, ManualAudioTestStatus.NOT_RUN).isReadyForReview)
        assertFalse(summary(ManualAudioTestStatus.FAILED).isReadyForReview)
    }
}
