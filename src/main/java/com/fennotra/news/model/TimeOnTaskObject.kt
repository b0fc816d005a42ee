/*
 * Serializable record of seconds spent, keyed in snake_case, with default name and platform
 * values.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimeOnTaskObject(
    @SerialName("time_spent_in_seconds")
    val timeSpentInSeconds: Int,
    @SerialName("verbose_name")
    val verboseName: String = "word_bank",
    val platform_source: String = "android"
)
