/*
 * Holds integer scores, optional text and two flags, serializable by both kotlinx and Java, with
 * defaults filling any key missing when decoding.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TutorFeedback : java.io.Serializable {
    var fluency: Int = 0
    var freeform: String? = null
    var grammar: Int = 0
    var listening: Int = 0
    var next: String? = null
    var pronunciation: Int = 0
    var vocabulary: Int = 0
    /**
     * Maps to the serialized key no_show, not noShow.
     */
    @SerialName("no_show")
    var noShow: Boolean = false
    var viewed: Boolean = false
}
