/*
 * Keeps a process-wide atomic flag recording the first store update check request.
 */
package com.jalrofen.binauralnature.update

import android.app.Activity

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Marks the one-time store update check as requested.
 */
object StoreUpdateChecker {
    fun checkOnce(activity: Activity) {
        // Only the first call turns false to true; later or concurrent calls leave it set.
        didRequestCheck.compareAndSet(false, true)
    }

    private val didRequestCheck = AtomicBoolean(false)

    private const val HUAWEI_CHECKER_CLASS =
        "com.jalrofen.binauralnature.update.HuaweiStoreUpdateChecker"
    private const val HUAWEI_CHECK_UPDATE_METHOD = "checkUpdate"
}
