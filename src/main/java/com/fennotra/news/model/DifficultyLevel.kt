/*
 * Holds a serializable difficulty setting in which unset numbers carry sentinel values and unset
 * references are null. A companion function fills each unset field of a level from a defaults
 * level.
 */
package com.fennotra.news.model

import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
class DifficultyLevel {
    var stringsToShow: Int = 0
    /**
     * -1 marks this as unset, so a strike count of 0 survives merging instead of falling back.
     */
    var strikes: Int = -1
    var distractorCriteria: ArrayList<String>? = null
    var answerWordLength: Int = -1
    var stringPOSCriteria: Array<String>? = null
    var previewDuration: Int = -1
    var distractorCount: Int = -1
    var maxPointsPerRound: Int = -1
    /**
     * This starts at 0, and merging treats 0 as unset, so a level cannot force a zero minimum over
     * a non-zero default.
     */
    var minPointsPerRound: Int = 0
    var secondsPerRound: Long = -1
    var scoringRoundFactor: Int = -1
    var transcriptDisplayMode: String? = null

    companion object {
        fun mergeWithDefault(
            level: DifficultyLevel,
            defaults: DifficultyLevel
        ): DifficultyLevel {
            // Neither input is modified, and the result is always a fresh instance.
            val merged = DifficultyLevel()

            // The cutoffs differ by field. Where only positive values count, stringsToShow 0 takes
            // the default, while fields tested against -1 keep 0.
            merged.stringsToShow = if (level.stringsToShow > 0) level.stringsToShow else defaults.stringsToShow
            merged.strikes = if (level.strikes > -1) level.strikes else defaults.strikes
            merged.distractorCriteria = level.distractorCriteria ?: defaults.distractorCriteria
            merged.answerWordLength = if (level.answerWordLength > -1) level.answerWordLength else defaults.answerWordLength
            merged.stringPOSCriteria = level.stringPOSCriteria ?: defaults.stringPOSCriteria
            merged.previewDuration = if (level.previewDuration > -1) level.previewDuration else defaults.previewDuration
            merged.distractorCount = if (level.distractorCount > -1) level.distractorCount else defaults.distractorCount
            merged.maxPointsPerRound = if (level.maxPointsPerRound > 0) level.maxPointsPerRound else defaults.maxPointsPerRound
            merged.minPointsPerRound = if (level.minPointsPerRound > 0) level.minPointsPerRound else defaults.minPointsPerRound
            merged.secondsPerRound = if (level.secondsPerRound > 0) level.secondsPerRound else defaults.secondsPerRound
            merged.scoringRoundFactor = if (level.scoringRoundFactor > 0) level.scoringRoundFactor else defaults.scoringRoundFactor
            merged.transcriptDisplayMode = level.transcriptDisplayMode ?: defaults.transcriptDisplayMode

            return merged
        }
    }
}
