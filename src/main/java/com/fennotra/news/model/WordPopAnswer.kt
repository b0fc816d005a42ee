/*
 * Answer record encodable by kotlinx.serialization and Java serialization; every property has a
 * default, so missing keys decode as null or zero.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class WordPopAnswer: java.io.Serializable {
    var wordString: String? = null
    var wordDefinition: String? = null
    var stringID: String? = null
    var audioURL: String? = null
    /**
     * Snake-case wire keys here; unannotated properties use their own names as keys.
     */
    @SerialName("chosen_distractors")
    var chosenDistractors: java.util.ArrayList<String>? = null
    @SerialName("string_key")
    var stringKey: String? = null
    var start: String? = null
    var end: String? = null
    var points = 0
    var duration: Long = 0
}
