/*
 * Serializable record pairing an integer id with its ActivityProgress entries.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LessonProgress : java.io.Serializable {
    var id: Int = 0
    /**
     * Read from activity_progresses; when that field is absent, this stays an empty list.
     */
    @SerialName("activity_progresses")
    var activityProgresses: List<ActivityProgress> = listOf()
}
