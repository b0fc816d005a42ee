package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * Teachers free for the asked duration, date and time, each with its free times.
 */
@Serializable
class AvailableTeachers {
    /**
     * A missing key decodes as an empty list, so no null check.
     */
    var teachers: List<Teacher> = emptyList()
}
