/*
 * Serializable record of one answer given in a lesson section.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VpaAnswer(
    @SerialName("utc_hour_offset") val utcHourOffset: Int,
    val section: Lesson.Section,
    val answer: String,
    val offset: Int,
    val duration: Double,
    val complete: Boolean = false,
)
