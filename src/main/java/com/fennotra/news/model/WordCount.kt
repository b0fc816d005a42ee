/*
 * Holds word counts decoded with kotlinx.serialization, by part of speech and tier, plus totals;
 * any key missing from the input leaves its field at 0.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Word counts by part of speech and proficiency tier.
 */
@Serializable
class WordCount {
    val noun: Int = 0
    val verb: Int = 0
    val adjective: Int = 0
    val phrase: Int = 0
    val adverb: Int = 0
    val weak: Int = 0
    val good: Int = 0
    val strong: Int = 0
    val excellent: Int = 0
    val starred: Int = 0
    /**
     * Both totals read snake_case JSON keys rather than the property names.
     */
    @SerialName("total_words")
    val totalWords: Int = 0
    @SerialName("total_words_in_filter")
    val totalWordsInFilter: Int = 0
}
