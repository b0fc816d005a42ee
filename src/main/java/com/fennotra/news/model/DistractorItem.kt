/*
 * Serializable answer option; items with equal text compare equal regardless of audio URL.
 */
package com.fennotra.news.model

import com.fennotra.news.mixin.Utility
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DistractorItem : java.io.Serializable{
    @SerialName("audio_url")
    var audioUrl: String? = null
        get() = Utility.formatUrl(field)

    var text: String? = null

    override fun equals(other: Any?): Boolean {
        return other is DistractorItem && other.text == text
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }
}
