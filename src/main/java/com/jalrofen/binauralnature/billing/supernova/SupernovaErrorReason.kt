/*
 * Lists six failure categories, from invalid email to unclassified errors, as enum constants.
 */
package com.jalrofen.binauralnature.billing.supernova

enum class SupernovaErrorReason {
    INVALID_EMAIL,
    NO_CONNECTION,
    TIMEOUT,
    SERVER,
    MALFORMED_RESPONSE,
    UNKNOWN,
}
