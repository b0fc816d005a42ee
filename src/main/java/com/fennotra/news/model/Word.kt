/*
 * Holds one word entry that kotlinx.serialization decodes, mapping two snake_case keys through
 * SerialName, and that Java serialization can also carry.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Word : java.io.Serializable {
    /**
     * Every property has a default, so kotlinx treats each key as optional when decoding.
     */
    var favorite: Boolean = false
    @SerialName("audio_url") val audioUrl: String = ""
    val word: String = ""
    val definition: String = ""
    val strength: String = ""
    val views: Int = 0
    val category: String = ""
    val exposures: List<Exposure> = listOf()
    val example: String = ""
    @SerialName("string_key") val stringKey: String = ""

    // Skipped by Java serialization only; still part of the kotlinx format
    @kotlin.jvm.Transient var isExpanded: Boolean = false
    /**
     * Null stands apart from true or false as "not set".
     */
    @kotlin.jvm.Transient var isKnown: Boolean? = null
}
