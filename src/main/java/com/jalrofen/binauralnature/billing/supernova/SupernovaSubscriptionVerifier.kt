/*
 * Turns one HttpURLConnection exchange into a SupernovaVerification: the status code, the JSON
 * body or the caught exception decides the case. The endpoint is read from a system property on
 * every call, so a change applies to the next request. verify blocks its thread and never trims,
 * lowercases or checks the email; normalizeEmail and isPlausibleEmail are separate calls.
 */
package com.jalrofen.binauralnature.billing.supernova

import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import org.json.JSONException
import org.json.JSONObject

/**
 * Asks the Supernova server whether an email has an active subscription. One blocking request per
 * call: POST {endpoint}/v1/verify with {"email": …}, answered by {"active": bool, "product": …}.
 * Every failure becomes an Error with its reason; nothing is thrown.
 */
class SupernovaSubscriptionVerifier(
    private val timeoutMillis: Int = DEFAULT_TIMEOUT_MILLIS,
) {

    fun verify(email: String): SupernovaVerification {
        var connection: HttpURLConnection? = null
        return try {
            connection = (URL(endpoint().trimEnd('/') + VERIFY_PATH).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = timeoutMillis
                readTimeout = timeoutMillis
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Accept", "application/json")
            }
            connection.outputStream.use {
                it.write(JSONObject().put("email", email).toString().toByteArray(Charsets.UTF_8))
            }
            val code = connection.responseCode
            if (code !in 200..299) {
                // This early return still runs finally, so error statuses also disconnect.
                return SupernovaVerification.Error(SupernovaErrorReason.SERVER, "HTTP $code")
            }
            val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            // JSONObject throws if the body is not a JSON object, and getBoolean throws if active
            // is missing; both become MALFORMED_RESPONSE.
            if (json.getBoolean(FIELD_ACTIVE)) {
                // An absent, non-string or blank product becomes null, so product set to spaces
                // gives Active(null).
                SupernovaVerification.Active((json.opt(FIELD_PRODUCT) as? String)?.ifBlank { null })
            } else {
                SupernovaVerification.Inactive
            }
        } catch (error: JSONException) {
            SupernovaVerification.Error(SupernovaErrorReason.MALFORMED_RESPONSE, error.message)
        } catch (error: IOException) {
            val reason = when (error) {
                is SocketTimeoutException -> SupernovaErrorReason.TIMEOUT
                is ConnectException, is NoRouteToHostException, is UnknownHostException -> SupernovaErrorReason.NO_CONNECTION
                else -> SupernovaErrorReason.UNKNOWN
            }
            SupernovaVerification.Error(reason, error.message)
        } finally {
            connection?.disconnect()
        }
    }

    companion object {
        /** The one setting: the server's base address, read on every request. */
        const val ENDPOINT_PROPERTY = "binauralnature.supernova.url"
        private const val DEFAULT_ENDPOINT = "http://localhost:8787"
        private const val VERIFY_PATH = "/v1/verify"
        private const val DEFAULT_TIMEOUT_MILLIS = 10_000
        private const val FIELD_ACTIVE = "active"
        private const val FIELD_PRODUCT = "product"

        private val EMAIL_PATTERN = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

        private fun endpoint(): String = System.getProperty(ENDPOINT_PROPERTY) ?: DEFAULT_ENDPOINT

        fun normalizeEmail(email: String): String = email.trim().lowercase()

        fun isPlausibleEmail(email: String): Boolean = EMAIL_PATTERN.matches(email)
    }
}
