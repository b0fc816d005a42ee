/*
 * Mutable track record, serializable through kotlinx and through Java serialization.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Track: java.io.Serializable {
    var goal: Unit? = null
    /**
     * Maps the "_id" key; stays empty until assigned.
     */
    @SerialName("_id")
    var id: String = ""
    var lessons: List<Lesson> = emptyList()
    var status: String? = null
    @SerialName("total_lesson_count")
    var totalLessonCount: Int = 0
}
