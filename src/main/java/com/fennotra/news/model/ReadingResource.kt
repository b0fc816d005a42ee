/*
 * Models a quiz resource holding reading text segments, always assigned to the reading section.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin class name, labels this type when serialized; missing segments
 * decode as an empty list.
 */
@Serializable
@SerialName("VpaReadingResource")
data class ReadingResource(
    val segments: List<String> = emptyList()
) : VpaQuizResource() {
    /**
     * A getter without a backing field, so it is not serialized.
     */
    override val section: Lesson.Section
        get() = Lesson.Section.READING
}
