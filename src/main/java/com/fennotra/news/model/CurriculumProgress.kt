/*
 * Holds one curriculum's lesson and achievement-test counts, completion percentages and status,
 * decoded from snake_case JSON keys and also Java-serializable.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CurriculumProgress(
    val id: Int = 0
) : java.io.Serializable {
    @SerialName("achievement_tests_count")
    var achievementTestsCount: Int = 0
        private set

    @SerialName("completed_achievement_tests_count")
    var completedAchievementTestsCount: Int = 0
        private set

    @SerialName("completed_lessons_count")
    var completedLessonsCount: Int = 0
        private set

    @SerialName("curriculum_id")
    var curriculumId: Int = 0
        private set

    @SerialName("lessons_count")
    var lessonsCount: Int = 0
        private set

    @SerialName("lessons_percent_complete")
    var lessonsPercentComplete: Int = 0
        private set

    @SerialName("percent_complete")
    var percentComplete: Int = 0
        private set

    /**
     * Settable from outside, and UNAVAILABLE when the JSON omits status.
     */
    var status: CurriculumStatus = CurriculumStatus.UNAVAILABLE
}
