/*
 * Lists the three store channels a billing state can belong to.
 */
package com.jalrofen.binauralnature.billing

enum class StoreChannel {
    PLAY,
    HUAWEI,
    UPTODOWN
}
