/*
 * Mutable appointment record for kotlinx and Java serialization, mapping underscore-style JSON
 * keys onto Kotlin properties.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Appointment : java.io.Serializable {
    @SerialName("_id")
    var id = ""
    var focus = ""
    var status = ""
    var time = ""
    var topics = ""
    var duration = 0
    var tutor = Tutor()
    @SerialName("tutor_feedback")
    var tutorFeedback: TutorFeedback? = null
    @SerialName("user_feedback")
    var userFeedback: UserFeedback? = null

    /**
     * Only these three exact status strings count as cancelled; any other value, including empty,
     * returns false.
     */
    val isCancelled: Boolean get() {
        return status in listOf("canceled", "canceled_tutor", "canceled_user")
    }
}
