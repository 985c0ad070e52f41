/*
 * Tallies manual test results by status and decides whether review can begin.
 */
package com.jalrofen.binauralnature.audio

object ManualAudioTestSummary {
    /**
     * Makes one counting pass per status and does not group results by testId, so duplicates count
     * twice. For example, eight PASSED and two NOT_APPLICABLE results give true, and one NOT_RUN
     * gives false. An empty list gives all zeros and true.
     */
    fun summarize(results: List<ManualAudioTestResult>): ManualAudioTestSummaryResult {
        val passed = results.count { it.status == ManualAudioTestStatus.PASSED }
        val failed = results.count { it.status == ManualAudioTestStatus.FAILED }
        val notRun = results.count { it.status == ManualAudioTestStatus.NOT_RUN }
        val notApplicable = results.count { it.status == ManualAudioTestStatus.NOT_APPLICABLE }
        return ManualAudioTestSummaryResult(
            total = results.size,
            passed = passed,
            failed = failed,
            notRun = notRun,
            notApplicable = notApplicable,
            isReadyForReview = failed == 0 && notRun == 0
        )
    }
}
