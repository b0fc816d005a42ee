/*
 * Carries one snake_case JSON record whose text is split into a part before, a highlighted word,
 * and a part after.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to empty, so keys missing from the JSON still decode.
 */
@Serializable
class Exposure (
    @SerialName("resource_id") val resourceId: String = "",
    @SerialName("image_url") val imageUrl: String = "",
    @SerialName("first_half") val firstHalf: String = "",
    @SerialName("word_to_highlight") val wordToHighlight: String = "",
    @SerialName("second_half") val secondHalf: String = ""
): java.io.Serializable
