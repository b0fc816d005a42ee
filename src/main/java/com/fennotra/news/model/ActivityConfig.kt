package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * Settings of one activity type. The keys are camelCase, like DifficultyLevel's own fields.
 */
@Serializable
class ActivityConfig : java.io.Serializable {
    /**
     * A missing key gives a default DifficultyLevels rather than null.
     */
    var difficultyLevels: DifficultyLevels = DifficultyLevels()

    /**
     * Names of the lesson panes this activity greys out; null when the config names none.
     */
    var disabledPanes: List<String>? = null
}
