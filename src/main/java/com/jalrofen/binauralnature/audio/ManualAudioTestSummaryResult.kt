/*
 * Carries the per-status counts and readiness flag that summarize produces.
 */
package com.jalrofen.binauralnature.audio

data class ManualAudioTestSummaryResult(
    val total: Int,
    val passed: Int,
    val failed: Int,
    val notRun: Int,
    val notApplicable: Int,
    val isReadyForReview: Boolean
)
