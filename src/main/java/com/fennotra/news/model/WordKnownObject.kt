/*
 * Describes one activity result for kotlinx.serialization, mapping its properties to snake_case
 * JSON keys.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under default Json settings, type may be absent when decoding, and it is left out when encoding
 * while it still equals flashcards.
 */
@Serializable
data class WordKnownObject(
    @SerialName("activity_offset") val offset: Int,
    @SerialName("seconds_elapsed") val secondsElapsed: Float,
    @SerialName("time_taken_preflip") val timeTakenPreflip: Float,
    @SerialName("utc_hour_offset") val utcHourOffset: Int,
    @SerialName("word_performance") val wordPerformance: Map<String, Int>,
    @SerialName("activity_type") val type: String = "flashcards"
)
