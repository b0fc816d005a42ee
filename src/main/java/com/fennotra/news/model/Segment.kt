/*
 * Holds a paragraph string and a second string serialized under the name paragraph_tpl; both are
 * required.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Segment(
    val paragraph: String,
    @SerialName("paragraph_tpl") val paragraphTpl: String
)
