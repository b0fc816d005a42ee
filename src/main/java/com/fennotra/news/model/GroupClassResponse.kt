/*
 * Decodes a response whose bluejeans_url key becomes url, which is empty when the key is absent.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GroupClassResponse(
    @SerialName("bluejeans_url")
    var url: String = "",
)
