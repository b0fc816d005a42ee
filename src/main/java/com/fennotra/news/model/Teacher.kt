/*
 * Describes one teacher's profile as a data class that kotlinx.serialization can decode; every
 * field has a default, so a missing key falls back to empty text, false, null or an empty list.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only times is a var, so it alone can be reassigned after decoding.
 */
@Serializable
data class Teacher(
    val languages: String = "",
    val name: String = "",
    @SerialName("image_url_mobile")
    val imageUrlMobile: String? = null,
    val teaching: String = "",
    val personal: String = "",
    val nationality: String = "",
    val location: String = "",
    val education: String = "",
    val certification: Boolean = false,
    val specialty: String = "",
    @SerialName("tutor_id")
    val tutorId: String = "",
    var times: List<String> = emptyList()
) : java.io.Serializable
