package com.jalrofen.binauralnature.billing.supernova

import android.content.Context
import android.content.SharedPreferences
import com.jalrofen.binauralnature.core.BinauralNatureLog
import com.jalrofen.binauralnature.data.local.LocalEntitlementCipher
import org.json.JSONObject

/**
 * Encrypted persistence for the last verified Supernova entitlement and for the pending typed
 * email, using [LocalEntitlementCipher].
 *
 * Fail-closed: a corrupted or undecryptable record is reported as absent (and the stored value is
 * cleared), never propagated as an error.
 */
internal class SupernovaEntitlementStore(context: Context) {

    /**
     * The application context is held so the store never keeps a shorter-lived context alive.
     */
    private val prefs = context.applicationContext
        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val cipher = LocalEntitlementCipher()

    /** The last persisted record, or `null` if none was ever written (or the stored one is unreadable). */
    fun read(): SupernovaEntitlementRecord? {
        val encrypted = prefs.getString(KEY_RECORD, null) ?: return null
        return runCatching {
            val json = JSONObject(cipher.decrypt(encrypted))
            SupernovaEntitlementRecord(
                email = json.getString(FIELD_EMAIL),
                active = json.getBoolean(FIELD_ACTIVE),
                product = json.optString(FIELD_PRODUCT).ifBlank { null },
                checkedAtMillis = json.getLong(FIELD_CHECKED_AT),
            )
        }.getOrElse { error ->
            // Fail-closed: treat an unreadable record as absent and drop it.
            BinauralNatureLog.w(LOG_AREA, "Stored entitlement unreadable, clearing it", error)
            // This also removes the pending typed email, so one unreadable record wipes both
            // stored values.
            clear()
            null
        }
    }

    /**
     * Encrypts and persists [record]. Returns `false` on failure rather than throwing.
     */
    fun write(record: SupernovaEntitlementRecord): Boolean {
        return runCatching {
            // A null product is stored as "", and read() turns a blank value back into null, so an
            // empty product string never survives a round trip.
            val json = JSONObject()
                .put(FIELD_EMAIL, record.email)
                .put(FIELD_ACTIVE, record.active)
                .put(FIELD_PRODUCT, record.product ?: "")
                .put(FIELD_CHECKED_AT, record.checkedAtMillis)
            // apply() updates the in-memory preferences at once but writes to disk in the
            // background, so true means the write was queued, not that it is on disk.
            prefs.edit().putString(KEY_RECORD, cipher.encrypt(json.toString())).apply()
            true
        }.getOrElse { error ->
            BinauralNatureLog.e(LOG_AREA, "Could not persist entitlement for ${BinauralNatureLog.redactEmail(record.email)}", error)
            false
        }
    }

    /** Encrypts and persists the typed email; failures are only logged. */
    fun writePendingEmail(email: String) {
        runCatching {
            prefs.edit().putString(KEY_PENDING_EMAIL, cipher.encrypt(email)).apply()
        }.onFailure { error ->
            BinauralNatureLog.w(LOG_AREA, "Could not remember the entered email", error)
        }
    }

    /** The persisted typed email, if any (fail-closed: an unreadable value reads as `null`). */
    fun readPendingEmail(): String? {
        val encrypted = prefs.getString(KEY_PENDING_EMAIL, null) ?: return null
        return runCatching { cipher.decrypt(encrypted) }.getOrElse {
            // Same fail-closed policy as read(): an unreadable value is treated as absent and cleared.
            prefs.edit().remove(KEY_PENDING_EMAIL).apply()
            null
        }
    }

    /** Drops both the persisted record and any leftover typed email. */
    fun clear() {
        prefs.edit().remove(KEY_RECORD).remove(KEY_PENDING_EMAIL).apply()
    }

    companion object {
        private const val PREFS_NAME = "binauralnature_supernova_entitlement"
        /**
         * Renaming either key makes values stored under the old key unreachable, and they then
         * read as absent.
         */
        private const val KEY_RECORD = "entitlement_secure_v1"
        private const val KEY_PENDING_EMAIL = "pending_email_secure_v1"
        private const val LOG_AREA = "SupernovaStore"

        private const val FIELD_EMAIL = "email"
        private const val FIELD_ACTIVE = "active"
        private const val FIELD_PRODUCT = "product"
        private const val FIELD_CHECKED_AT = "checkedAt"

        /** 24 hours — the age after which a stored record is due for revalidation. */
        const val REVALIDATION_INTERVAL_MILLIS: Long = 24L * 60 * 60 * 1000

        /**
         * True when [record] is present and its last check is at least
         * [REVALIDATION_INTERVAL_MILLIS] old, or lies in the future relative to [now] (a clock set
         * backwards must not extend trust). A missing record is never due.
         */
        fun isRevalidationDue(record: SupernovaEntitlementRecord?, now: Long): Boolean {
            record ?: return false
            if (now < record.checkedAtMillis) return true
            // The check is inclusive. For a record checked at 0, it becomes due at now =
            // 86_400_000 (exactly 24 hours), not one millisecond later.
            return now - record.checkedAtMillis >= REVALIDATION_INTERVAL_MILLIS
        }
    }
}
