/*
 * Tutoring credit count read from the JSON key available_tutoring_credits, 0 when absent.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Credits {

    @SerialName("available_tutoring_credits")
    var availableTutoringCredits = 0
}
