/*
 * Decodes a track summary, mapping snake_case keys onto properties that keep their defaults when
 * keys are absent.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TrackSummary : java.io.Serializable {

    @SerialName("goal_name")    var goalName: String? = null
    @SerialName("current_resource") var currentResource: ResourceSummary? = null
    @SerialName("goal_id")    var goalId: String? = null
    /**
     * Uses the key "id" as written, with no renaming.
     */
    var id: String = ""
    @SerialName("achievement_test_ready") var achievementTestReady: Boolean = false
    @SerialName("total_lesson_count")     var totalLessonCount: Int = 0

}
