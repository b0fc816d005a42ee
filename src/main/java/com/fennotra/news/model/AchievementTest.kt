/*
 * Holds one achievement test's ids, questions and answers; SerialName maps goal_id, _id, track_id
 * and unit_progress_id onto these properties.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AchievementTest : java.io.Serializable {
    @SerialName("goal_id") var goalId = ""
    @SerialName("_id") var id = ""
    var questions: List<Question> = listOf()
    @SerialName("track_id") var trackId = ""
    @SerialName("unit_progress_id") var unitProgressId = 0
    var answers:MutableMap<String, Boolean>  = mutableMapOf()
}
