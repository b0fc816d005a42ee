/*
 * Decoded registration reply; each absent key falls back to its default value.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Registration {
        val token: String = ""
        val user: User = User(0)
        @SerialName("feature_flags")
        val features: Features = Features()
}
