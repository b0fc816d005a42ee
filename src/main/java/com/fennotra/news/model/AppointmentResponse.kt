package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * The user's private class appointments with their feedback; empty when the key is absent.
 */
@Serializable
class AppointmentResponse {
    /**
     * Not a BaseResponse page: the list comes under its own key.
     */
    var appointments: List<Appointment> = emptyList()
}
