/*
 * Holds one serializable DifficultyLevel per named difficulty plus a defaults entry; callers look
 * one up by name with get, or use getMerged to have the chosen level combined with defaults
 * through DifficultyLevel.mergeWithDefault.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class DifficultyLevels {
    var defaults: DifficultyLevel = DifficultyLevel()
    var easy: DifficultyLevel = DifficultyLevel()
    var medium: DifficultyLevel = DifficultyLevel()
    var hard: DifficultyLevel = DifficultyLevel()
    var diagnostic: DifficultyLevel = DifficultyLevel()

    fun get(dif: String): DifficultyLevel {
        // Matching is exact, so any other name, including a case variant such as "Easy", falls
        // back to defaults.
        return when (dif) {
            "easy" -> easy
            "medium" -> medium
            "hard" -> hard
            "diagnostic" -> diagnostic
            else -> defaults
        }
    }

    fun getMerged(dif: String): DifficultyLevel {
        return DifficultyLevel.mergeWithDefault(get(dif), defaults)
    }
}
