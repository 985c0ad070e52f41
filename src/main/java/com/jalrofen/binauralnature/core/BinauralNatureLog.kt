/*
 * Sends app logs to Logcat under one shared tag, with each message prefixed by a bracketed area
 * label. Debug calls are dropped, while info, warning and error calls are written. A helper masks
 * the local part of an email address before it is logged.
 */
package com.jalrofen.binauralnature.core

import android.util.Log

object BinauralNatureLog {

    private const val TAG = "BinauralNature"

    fun d(
        area: String,
        message: String,
    ) {
        // Debug-level messages are not logged.
    }

    fun i(
        area: String,
        message: String,
    ) {
        Log.i(TAG, format(area, message))
    }

    fun w(
        area: String,
        message: String,
        throwable: Throwable? = null,
    ) {
        if (throwable == null) {
            Log.w(TAG, format(area, message))
        } else {
            Log.w(TAG, format(area, message), throwable)
        }
    }

    fun e(
        area: String,
        message: String,
        throwable: Throwable? = null,
    ) {
        if (throwable == null) {
            Log.e(TAG, format(area, message))
        } else {
            Log.e(TAG, format(area, message), throwable)
        }
    }

    fun redactEmail(email: String?): String {
        val trimmed = email?.trim().orEmpty()
        if (trimmed.isEmpty()) return "<none>"

        // Find the last '@' so local parts with '@' (quoted) still work.
        val atIndex = trimmed.lastIndexOf('@')
        // An index of -1 means there is no '@', and 0 means the local part is empty; both return
        // "<invalid>".
        if (atIndex <= 0) return "<invalid>"

        val local = trimmed.substring(0, atIndex)
        val domain = trimmed.substring(atIndex) // includes '@'

        val redactedLocal = when {
            local.length <= 1 -> "*"
            local.length == 2 -> "${local.first()}*"
            else -> "${local.first()}***${local.last()}"
        }
        return "$redactedLocal$domain"
    }

    /**
     * For example, area "billing" with message "started" gives "[billing] started".
     */
    private fun format(
        area: String,
        message: String,
    ): String = "[$area] $message"
}
