/*
 * Holds one boolean flag, serialized under the key "accept_terms_and_conditions".
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent key deserializes as false.
 */
@Serializable
class UserProgress (
    @SerialName("accept_terms_and_conditions")

    val isRead: Boolean = false

)
