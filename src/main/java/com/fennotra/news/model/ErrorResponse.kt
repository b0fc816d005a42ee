/*
 * Deserialized error body reduced to one message string.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ErrorResponse {

    var code: Int = 0
    private var detail: String? = null
    private var error: String? = null
    private var description: String? = null

    @SerialName("non_field_errors")
    private var errors: List<String>? = null

    val message: String get() {
        // First non-null of detail, error, description, first non_field_errors entry; empty string
        // if none.
        return detail ?: error ?: description ?: errors?.firstOrNull() ?: ""
    }
}
