package com.jalrofen.binauralnature.audio

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AudioRulesTest {
    @Test
    fun selfCheckRangesAreInclusiveAndEveryProblemIsListed() {
        assertTrue(AudioEngineSelfCheck2K.isConfigSafe(BinauralAudioConfig2J(volume = 0.25f, maxPreviewDurationMillis = 120_000)))
        assertFalse(AudioEngineSelfCheck2K.isConfigSafe(BinauralAudioConfig2J(volume = 0.26f)))
        assertFalse(AudioEngineSelfCheck2K.isConfigSafe(BinauralAudioConfig2J(maxPreviewDurationMillis = 120_001)))
        assertFalse(AudioEngineSelfCheck2K.isConfigSafe(BinauralAudioConfig2J(baseFrequencyHz = Double.NaN)))
        val problems = AudioEngineSelfCheck2K.validateConfig(
            BinauralAudioConfig2J(sampleRate = 0, fadeInMillis = -1, maxPreviewDurationMillis = 0),
        )
        assertEquals(3, problems.size)
    }

    @Test
    fun schumannNeedsExactly783HzSpacing() {
        val schumann = BinauralAudioConfig2J(mode = LocalGeneratedAudioMode2Wb.Schumann783, binauralDifferenceHz = 7.83)
        assertTrue(AudioEngineSelfCheck2K.isConfigSafe(schumann))
        assertEquals(
            listOf("Schumann preview must use local 7.83 Hz spacing"),
            AudioEngineSelfCheck2K.validateConfig(schumann.copy(binauralDifferenceHz = 4.0)),
        )
    }

    @Test
    fun summaryIsReadyOnlyWithNothingFailedOrNotRun() {
        fun summary(vararg statuses: ManualAudioTestStatus2N) = ManualAudioTestSummary2N.summarize(
            statuses.mapIndexed { i, status -> ManualAudioTestResult2N(ManualAudioTestId2N.entries[i], status) },
        )
        val ready = summary(ManualAudioTestStatus2N.PASSED, ManualAudioTestStatus2N.NOT_APPLICABLE)
        assertTrue(ready.isReadyForReview)
        assertEquals(2, ready.total)
        assertEquals(1, ready.notApplicable)
        assertFalse(summary(ManualAudioTestStatus2N.PASSED, ManualAudioTestStatus2N.NOT_RUN).isReadyForReview)
        assertFalse(summary(ManualAudioTestStatus2N.FAILED).isReadyForReview)
    }
}
