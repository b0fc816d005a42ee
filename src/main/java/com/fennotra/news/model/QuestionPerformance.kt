/*
 * Holds the result of one answer: the second constructor copies the key, totalTime and startTime
 * of a VoxyString and adds the correctness flag, for kotlinx serialization.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class QuestionPerformance {
    internal var correct: Boolean = false
    internal var word: String = ""
    internal var time: Int? = 0
    internal var start: String = ""

    constructor() {}

    constructor(word: VoxyString, correct: Boolean) {
        this.word = word.key
        this.time = word.totalTime
        this.start = word.startTime
        this.correct = correct
    }
}
