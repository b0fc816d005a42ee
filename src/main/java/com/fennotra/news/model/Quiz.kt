/*
 * Describes a quiz question with one correct answer and a list of wrong ones. It can be serialized
 * by both kotlinx and Java.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Quiz : java.io.Serializable {
    var question: String = ""
    var correct: String = ""
    var incorrect: MutableList<String> = ArrayList<String>()
    /**
     * In serialized form the timestamps use snake_case names.
     */
    @SerialName("end_timestamp") var endTimestamp: Double = 0.0
    @SerialName("start_timestamp") var startTimestamp: Double = 0.0
    val level: Int = 0
}
