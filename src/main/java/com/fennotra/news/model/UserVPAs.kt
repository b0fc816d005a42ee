/*
 * Decodes one user's result record from JSON with kotlinx.serialization, mapping snake_case keys
 * to an overall score and level plus a score and level for each of speaking, reading, listening
 * and grammar.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode to empty strings or zero; only the speaking
 * pair is nullable and can hold null.
 */
@Serializable
data class UserVPAs(
    @SerialName("legacy_user_vpa_id")val legacyUserVpaId : String = "",
    @SerialName("completed_at")val completedAt : String = "",

    @SerialName("overall_score")val overallScore : Int = 0,
    @SerialName("overall_level")val overallLevel : String = "",

    @SerialName("speaking_level")val speakingLevel : String? = "",
    @SerialName("speaking_score")val speakingScore : Int? = 0,

    @SerialName("reading_level")val readingLevel : String = "",
    @SerialName("reading_score")val readingScore : Int = 0,

    @SerialName("listening_level")val listeningLevel : String = "",
    @SerialName("listening_score")val listeningScore : Int = 0,

    @SerialName("grammar_level")val grammarLevel : String = "",
    @SerialName("grammar_score")val grammarScore : Int = 0,


)
