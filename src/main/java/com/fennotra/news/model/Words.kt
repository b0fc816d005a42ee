/*
 * Decodes a word list with overall and filtered totals; missing keys default to empty or zero.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Words(
    val words: List<Word> = emptyList(),
    @SerialName("total_words") val total: Int = 0,
    @SerialName("total_words_in_filter") val totalInFilter: Int = 0
)
