/*
 * Holds one lesson's state as decoded from JSON by kotlinx.serialization, while
 * java.io.Serializable lets the same objects be passed through Java serialization. Snake_case keys
 * map onto the properties, and each property's default fills in when its key is absent.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Lesson : java.io.Serializable {

    /**
     * Stays "medium" when the input lacks this key.
     */
    @SerialName("activity_difficulty")
    var activityDifficulty = "medium"

    @SerialName("activity_config")
    val activityConfig: List<ActivityConfigWrapper> = emptyList()

    var complete = false

    var activities: List<Activity> = ArrayList()

    @SerialName("lesson_progress")
    var lessonProgress: LessonProgress? = null

    @SerialName("activity_sequence")
    var activitySequence: List<String> = emptyList()

    var resource: VoxyResource? = null

    @Serializable
    class ActivityConfigWrapper : java.io.Serializable {
        var mode: Section = Section.GRAMMAR
        var parameters: ActivityConfig = ActivityConfig()
    }

    @Serializable
    class Parameters : java.io.Serializable {
        val difficultyLevels: DifficultyLevels = DifficultyLevels()
    }

    @Serializable
    enum class Section {
        @SerialName("grammar")
        GRAMMAR,
        @SerialName("listening")
        LISTENING,
        @SerialName("reading")
        READING
    }
}
