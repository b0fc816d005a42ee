/*
 * Holds one nullable configuration per activity, decoded from JSON by kotlinx.serialization; an
 * activity key absent from the input leaves its field null.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ActivityConfigResponse {
    var sentencejumble: ActivityConfig? = null
    var quizzes: ActivityConfig? = null
    var wordmatch: ActivityConfig? = null
    var audiowordmatch: ActivityConfig? = null
    var wordscramble: ActivityConfig? = null
    var flashcard: ActivityConfig? = null
    var imagetagger: ActivityConfig? = null
    var missingwords: ActivityConfig? = null
    var memorygame: ActivityConfig? = null
    var quiz: ActivityConfig? = null
    var listeningcomprehension: ActivityConfig? = null
    var bubblegame: ActivityConfig? = null

    /**
     * The JSON key has a hyphen and cannot be a Kotlin property name, so SerialName maps it here.
     */
    @SerialName("timestampquiz-advanced")
    var timestampquizAdvanced: ActivityConfig? = null
}
