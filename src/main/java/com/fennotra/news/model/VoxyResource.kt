/*
 * Describes one content item decoded by kotlinx.serialization from JSON keys such as "_id" and
 * "photo_urls", and it can also be passed through java.io.Serializable. Every property has a
 * default, so a missing key decodes to an empty string, 0.0 or null.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
open class VoxyResource : java.io.Serializable {

    @SerialName("_id")
    var id: String = ""

    @SerialName("photo_urls")
    var photoUrls = Photos()

    var title: String = ""

    // The full audio URL, when present, wins over the plain one and gets an "http:" scheme prepended
    @SerialName("audio_url")
    var audioUrl: String = ""
        get() = if (!fullAudioUrl.isNullOrEmpty()) {
            "http:" + fullAudioUrl
        } else field

    /**
     * This field is private and nullable, and only the audioUrl getter reads it. When it is null
     * or empty, that getter returns the stored audio_url value unchanged.
     */
    @SerialName("full_audio_url")
    private var fullAudioUrl: String? = null

    var intro: String = ""

    var quiz: Array<Quiz>? = null

    @SerialName("timestamp_quiz")
    var timestampQuiz: List<Quiz>? = null

    open val body: String = ""

    var strings: List<VoxyString> = ArrayList()

    var type: String = ""

    var hotspots: Array<HotSpot>? = null

    @SerialName("photo_url")
    var photoUrl: String = ""

    var transcript: List<Transcript>? = null

    var duration = 0.0

    @SerialName("video_raw_url")
    var videoRawUrl: VideoURL? = null

}
