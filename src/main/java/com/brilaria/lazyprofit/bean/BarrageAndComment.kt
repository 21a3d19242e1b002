/*
 * Holds the avatar, name and text content of one barrage or comment entry.
 */
package com.brilaria.lazyprofit.bean

import androidx.annotation.Keep

@Keep
data class BarrageAndComment(
    val avatar: String,
    val name: String,
    val content: String,
)
