/*
 * Serializable record of one user's weekly learning totals, mapped from snake_case JSON keys.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Count fields default to zero when their key is absent, but an explicit null stays null.
 */
@Serializable
data class WeeklyProgress(
    @SerialName("user_id") val userId: String = "",
    @SerialName("time_on_task_minutes") val timeOnTaskMinutes: Int? = 0,
    @SerialName("lessons_completed") val lessonsCompleted: Int? = 0,
    @SerialName("classes_attended") val classesAttended: Int? = 0,
    @SerialName("learner_study_requirements") val organizationRequirements: String = ""
)
