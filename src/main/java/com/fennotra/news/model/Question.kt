package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body throws NullPointerException when paragraph is null and either string or its definition is
 * null.
 */
@Serializable
class Question : VoxyResource() {
    @SerialName("activity_sequence")
    var activitySequence: List<String> = listOf()
    var paragraph: String? = null
    /**
     * Only read by body when paragraph is null.
     */
    var string: VoxyString? = null
    @SerialName("string_key")
    var stringKey: String? = null

    // Falls back to the definition of the linked string when no paragraph is set
    override val body: String
        get() = if (paragraph != null) paragraph!! else string!!.definition!!
}
