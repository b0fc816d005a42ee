/*
 * Listening quiz resource, serialized under the name VpaListeningResource, maps audio_urls to
 * audio and always reports the LISTENING section.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("VpaListeningResource")
data class ListeningResource(
    @SerialName("audio_urls") val audio: List<String>,
) : VpaQuizResource() {
    override val section: Lesson.Section get() = Lesson.Section.LISTENING
}
