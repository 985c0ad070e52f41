package com.jalrofen.binauralnature.audio

object ManualAudioTestSummary2N {
    /**
     * Counts the results as given. Duplicate or missing ids are not detected, and an empty list
     * gives total 0 with isReadyForReview true.
     */
    fun summarize(results: List<ManualAudioTestResult2N>): ManualAudioTestSummaryResult2N {
        val passed = results.count { it.status == ManualAudioTestStatus2N.PASSED }
        val failed = results.count { it.status == ManualAudioTestStatus2N.FAILED }
        val notRun = results.count { it.status == ManualAudioTestStatus2N.NOT_RUN }
        val notApplicable = results.count { it.status == ManualAudioTestStatus2N.NOT_APPLICABLE }
        // NOT_APPLICABLE does not block readiness. For example, 8 PASSED and 2 NOT_APPLICABLE is
        // ready, while one NOT_RUN is not.
        return ManualAudioTestSummaryResult2N(
            total = results.size,
            passed = passed,
            failed = failed,
            notRun = notRun,
            notApplicable = notApplicable,
            isReadyForReview = failed == 0 && notRun == 0
        )
    }
}
