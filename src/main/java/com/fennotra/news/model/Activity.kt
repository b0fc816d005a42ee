package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A finished activity of a lesson as the lesson JSON reports it: its score and which words were
 * answered right. Missing keys decode as zero and an empty map.
 */
@Serializable
class Activity : java.io.Serializable {
    @SerialName("correct_answers")
    var correctAnswers: Int = 0

    /**
     * A missing total decodes as 0, so check it before dividing correctAnswers by it.
     */
    @SerialName("total_answers")
    var totalAnswers: Int = 0

    /**
     * String key to true when the word was answered right, false when not.
     */
    @SerialName("word_performance")
    var wordPerformance: Map<String, Boolean> = emptyMap()
}
