/*
 * Models a JSON progress payload for kotlinx.serialization, mapping each day key to per-skill
 * activity counters that hold answer and completion tallies. Every property has a default, so
 * absent keys decode without error.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ProgressResponse {
    @SerialName("_recent_activity_per_day")
    var days: HashMap<String, RecentActivities>? = null

    @Serializable
    class RecentActivities {
        var grammar: RecentActivityType? = null
        var reading: RecentActivityType? = null
        var listening: RecentActivityType? = null
        var vocabulary: RecentActivityType? = null
        var total: RecentActivityType? = null
        var speaking: RecentActivityType? = null
        var writing: RecentActivityType? = null
        var types: HashMap<String, RecentActivityType>? = null
    }

    @Serializable
    class RecentActivityType {
        @SerialName("correct_answers")
        var correctAnswers = 0

        @SerialName("last_modified")
        var lastModified: String? = null

        @SerialName("total_answers")
        var totalAnswers = 0

        @SerialName("activities_completed")
        var activitiesCompleted = 0
    }
}
