/*
 * Serializable payload holding optional prefs and appointment values, both null until set.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class ScheduleResponse {
    var prefs: Credits? = null
    var appointment: PrivateClass? = null
}
