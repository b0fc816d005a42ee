/*
 * Serializable error body holding per-question messages and general error strings; either list may
 * be null.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ModuleErrors(
    val errors: List<ModuleError>?,
    @SerialName("non_field_errors") val nonFieldErrors: List<String>?
) {

    /**
     * Reads the JSON key question_id into id.
     */
    @Serializable
    data class ModuleError(
        val message: String,
        @SerialName("question_id") val id: Int
    )
}
